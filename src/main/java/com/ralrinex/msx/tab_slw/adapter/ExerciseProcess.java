/*
 * Drives one exercise run over the items of an ExerciseData, chaining sound playback, recording
 * and score evaluation through callbacks. start picks the first item and calls startOne. In repeat
 * mode the reference sound plays first and its completion starts recording; in the other modes
 * recording starts at once. When recording stops, endRecord keeps the file and asks
 * AIRecordCertification to evaluate it, and the score callback stores and animates the score; the
 * animation's end calls Next, which advances or ends the run. The stopping flag, checked in each
 * callback, diverts the chain to end() so stop() can cut in at any stage.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.animation.Animation;

import com.ralrinex.msx.tab_slw.bean.ExerciseData;
import com.ralrinex.msx.tab_slw.bean.ExerciseUI;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.NetUtil;

import java.io.File;
import java.io.IOException;

//录音认证,播放跟读阶段,调用这个类的start(),stop(),cleanup()来控制过程
//type是流程类型:语音题练习(0),音频题,一起跟读(1), 自己跟读(2)
@SuppressLint("NewApi")
public class ExerciseProcess {
	public static int TYPE_NORMAL = 0;//语音题练习
	public static int TYPE_READ = 1;//音频题,一起跟读
	public static int TYPE_REPEAT = 2;//自己跟读
	/**
	 * processType is static, so it is shared by every ExerciseProcess and is overwritten by each
	 * start call.
	 */
	public static int processType = TYPE_NORMAL;
	
	
	/**
	 * Passed through to the recorder; the value 1 also switches startRecord to a timeout based on
	 * text length.
	 */
	private int certificateType = 0;
	
	private final Listener listener;
	private final ExerciseData data;
	private final ExerciseUI ui;
	private Context mContext;

	private final AIRecordCertification recordCertification;

	private int currentIndex;

	private final ExercisePlaySoundProcess playSoundProcess;

	private File currentRecordFile;

	private boolean iswaiting;
	
	private boolean playing;
	
	private boolean recording;
	
	/**
	 * Set by stop() and cleared by end() or start(); every callback checks it to choose between
	 * continuing and ending the run.
	 */
	public boolean stopping;
	
	public interface Listener {
		void onExerciseError(String errorMessage);

		void onExerciseCompleted();
	}

	public ExerciseProcess(Context context, ExerciseData data, ExerciseUI ui, MediaPlayer mediaPlayer, Listener listener) {
		this.data = data;
		this.ui = ui;
		this.listener = listener;
		this.mContext = context;
		// 初始化播放声音处理器
		playSoundProcess = new ExercisePlaySoundProcess(mediaPlayer, new ExercisePlaySoundProcess.Listener() {

			@Override
			public void onPlayError(String msg) {
				ExerciseProcess.this.listener.onExerciseError(msg);
				// A failed sound is reported, but the item still moves on to recording unless a
				// stop is pending.
				if (stopping) {
					end();
				} else {
					ExerciseProcess.this.ui.onPlaySoundEnd();
					startRecord();
				}
			}

			@Override
			public void onPlayStart() {

			}

			@Override
			public void onPlayCompleted(int time) {
				// A time of 0 comes from ExercisePlaySoundProcess.stop(), so without stopping set
				// such a completion is ignored instead of starting a recording.
				if (stopping) {
					end();
				} else if (time != 0) {
					ExerciseProcess.this.ui.onPlaySoundEnd();
					startRecord();
				}
			}
		});

		recordCertification = AIRecordCertification.getInstance(context);
		// 初始化录音认证
		recordCertification.setListener(new AIRecordCertification.Listener() {
			@Override
			public void onRecordStart() {
				ExerciseProcess.this.ui.onRecordStart();
			}

			@Override
			public void onRecordStop(boolean bUserHasSpeak) {
				LogUtil.i("MSG_TASK_STOPED","4");
				endRecord();
			}

			@Override
			public void OnRecordCertificationStoped(int score) {
				LogUtil.e("OnRecordCertificationStoped", " stopping = " + stopping);
				iswaiting = false;
				if (stopping) {
					end();	
				} else {
					// 更新 分数
					updateScore(score);
					
					// Both a view-animation listener and an animator listener are registered;
					// whichever one the UI fires leads into Next or end.
					ExerciseProcess.this.ui.setScoreAnimationListener(scoreAnimationListener);
					ExerciseProcess.this.ui.setScoreAnimationListener(scoreAnimatorListener);
					ExerciseProcess.this.ui.showScore(score);
				}
			}
		});
	}
	
	private AnimatorListenerAdapter scoreAnimatorListener = new AnimatorListenerAdapter() {
		
		@Override
		public void onAnimationEnd(Animator animation) {
			if (Util_MediaAnimation.isCenterStart) {
				Next();
			}
			else {
				end();
			}
		}
	};
	
	private Animation.AnimationListener scoreAnimationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			Next();
			
		}
	};

	/**
	 * Normal mode evaluates a single item, so it ends after one score; the other modes walk the
	 * items in order until data.isLastIndex is true.
	 */
	private void Next() {
		if (stopping) {
			Log.i("main", "=====stopping 333=====");
			end();
		} else if (processType == TYPE_NORMAL) {
			endExercise();
		}
		else if (data.isLastIndex(currentIndex)) {
			endExercise();
		}
		else {
			currentIndex++;
			startOne();
		}
	}

	private void startRecord() {
		
		String s = createRecordFileName();
		File file;
		try {
			file = File.createTempFile(s, "temp");
		} catch (IOException e) {
			e.printStackTrace();
			ExerciseProcess.this.listener.onExerciseError("创建录音文件失败");
			return;
		}
		
		currentRecordFile = file;
		String refTxt = data.getRefTxt(currentIndex);
		int timeout ;
		if(certificateType == 1){
			// 按单词数估算录音时长
			timeout = (int)(refTxt.split(" ").length*0.6 + 2);
		}
		else{
			timeout = 2;
		}
		String recordFileFullPath = file.getAbsolutePath();
		boolean started = recordCertification.startRecord(recordFileFullPath, timeout, refTxt, certificateType);

		if (!started) {
			listener.onExerciseError("开始录音评测失败");
		} else {
			recording = true;
			ui.onRecordBegin(processType);
		}
	}
	
	private int recordFileAccumulator = 0;
	@SuppressLint("DefaultLocale") 
	private String createRecordFileName(){
		recordFileAccumulator++;
		int currentId = data.getNodeNo(currentIndex);
		return String.format("%04d.mp3.%d", currentId, recordFileAccumulator);
	}
	
	private void startPlaySound() {
		playSoundProcess.start(data.getSoundUrl(currentIndex));
		ui.onPlaySoundBegin();
	}

	private void endRecord() {
		LogUtil.i("stopping", "endRecord: " + stopping);
		recording = false;
		iswaiting = true;
		// A recording cut off by stop() is deleted and never evaluated.
		if (stopping) {
			discardCurrentRecordFile();
		} else {
			ui.onRecordEnd();
			retainCurrentRecordFile();
			currentRecordFile = null;
		}
	}
	
	private void discardCurrentRecordFile(){
		if (currentRecordFile != null) {
			currentRecordFile.delete();
		}
	}
	
	private void retainCurrentRecordFile(){
		if (currentRecordFile != null) {
			
			// The slot must be non-null, and initExerciseDataPhase fills one for every index. Any
			// earlier recording of this item is deleted before the new one replaces it.
			File oldFile = data.recordFileInfos[currentIndex].file;
			if (oldFile != null) {
				
				oldFile.delete();
			}
			
			
			// An empty file means nothing was captured, so the slot is cleared and no evaluation
			// is requested, which leaves isRecordPlayable false.
			if (currentRecordFile.length() == 0) {
				currentRecordFile.delete();
				data.recordFileInfos[currentIndex].file = null;
			}
			else {
				data.recordFileInfos[currentIndex].file = currentRecordFile;
				recordCertification.startEvaluat(currentRecordFile);				
			}
		}
	}

	private void updateScore(int score) {

		data.setScore(currentIndex, score);
	}
	private void end() {
		LogUtil.e("end()");
		listener.onExerciseCompleted();
		ui.onExerciseEnd();
		
		stopping = false;
		playing = false;
	}

	private void endExercise() {
		
			end();
	}

	public boolean isPlaying() {
		return playing;
	}
	
	public void setSentenceIndex(int sentenceIndex) {
		
		currentIndex = sentenceIndex;
	}

	private void startOne() {

		ui.setCurrentIndex(currentIndex);
		if (processType == TYPE_REPEAT) {	
			startPlaySound();
		} else {
			startRecord();
		}
	}
	
	/**
	 * Only normal mode starts at startIndex; read and repeat modes always begin at item 0.
	 */
	public void start(int nType , int certificateType, int startIndex) {
		if(nType == TYPE_NORMAL){
			currentIndex = startIndex;
		}
		else{
			currentIndex = 0;
		}
		this.certificateType = certificateType;
		processType = nType;
		ui.onExerciseBegin();
		
		startOne();
		
		playing = true;
		stopping = false;
	}
	
	public void stop() {
		LogUtil.i("stopping", "stop: " + stopping);
		if (stopping) {
			return;
		}else {
			stopping = true;
		}
		
		// Each branch stops the stage that is active, and that stage's callback then sees stopping
		// and calls end(); for example, the sound player reports completion 0, which ends the run.
		if (playSoundProcess.isPlaying()) {
			LogUtil.e("stopping", "stop play");
			playSoundProcess.stop();
		}
		else if (recording) {
			LogUtil.e("stopping", "stop record");
			stopRecord();
		}
		else {
			// When netIsAble returns -1, the run ends directly; otherwise the score animation is
			// stopped, and its end listener, when it fires, reaches end() through Next.
			if(NetUtil.netIsAble(mContext) == -1){
				end();
			}
			else {
				LogUtil.e("stopping", "stop iswaiting = " + iswaiting);
				LogUtil.e("stopping", "stop ScoreAnimation");
				ui.stopScoreAnimation();
			}
		}
	}
	
	public void stopPlay() {
		if (playSoundProcess.isPlaying()) {
			playSoundProcess.stop();
		}
	}
	
	public void stopRecord() {
		recordCertification.stopRecord();
	}

	public void cleanup() {
		
		recordCertification.clear();
	}
}
