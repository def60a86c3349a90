/*
 * Holds the per-sentence data for one exercise phase. initExerciseDataPhase copies a sentence list
 * into the parallel arrays inherited from ExerciseData, and the accessors then read those arrays
 * by the same index. Every array is sized to the sentence count, so any index passed to the
 * getters must lie between 0 and numSentences-1. cleanup deletes the recording files that
 * ExerciseProcess stored in recordFileInfos.
 */
package com.ralrinex.msx.tab_slw.adapter;

import com.ralrinex.msx.tab_slw.bean.ExerciseData;
import com.ralrinex.msx.tab_slw.bean.SentenceBean;
import com.ralrinex.msx.tab_slw.bean.SentenceNodeBean;
import com.ralrinex.msx.tab_slw.bean.Util_ResFileInfo;

import java.io.File;
import java.util.ArrayList;

public class ExerciseDataSentences extends ExerciseData {

	protected static final String TAG = ExerciseDataSentences.class.getSimpleName();


	/** 各 个句 子 */
	public ArrayList<SentenceBean> sentences;
	public SentenceNodeBean m_SentencesNode;
	/** 句子 数量 */
	public int numSentences;

	/**
	 * 初始化练习阶段
	 * @param sentencesNode
	 */
	public void initExerciseDataPhase(SentenceNodeBean sentencesNode) {
		m_SentencesNode = sentencesNode;

		sentences = (ArrayList<SentenceBean>) sentencesNode.sentenceNode.sentenceList;
		numSentences = sentences.size();

		this.scores = new int[numSentences];
		this.nNodeNo = new int[numSentences];
		this.refTxts= new String[numSentences];
		this.nNodeCnt = numSentences;
		soundFileInfos = new Util_ResFileInfo[numSentences];
		recordFileInfos = new Util_ResFileInfo[numSentences];

		for (int sindex = 0; sindex < numSentences; sindex++) {
			SentenceBean sen = sentences.get(sindex);

			soundFileInfos[sindex] = new Util_ResFileInfo(sen.sound);
			recordFileInfos[sindex] = new Util_ResFileInfo(sen.sound);

			// -1 marks a sentence that has not been scored yet; ExerciseProcess later passes real
			// scores through data.setScore.
			scores[sindex] = -1;
			this.nNodeNo[sindex] = Integer.valueOf(sen.sentenceNo);
			this.refTxts[sindex] = sen.oriText;
		}
	}
	
	public void cleanup() {
		// Only recordings are deleted; the files behind soundFileInfos are left in place.
		if (recordFileInfos != null) {
			deleteResFileInfoFiles(recordFileInfos);
		}
	}

	private void deleteResFileInfoFiles(Util_ResFileInfo[] fileInfos) {
		if (fileInfos != null) {
			for (Util_ResFileInfo info : fileInfos) {
				if (info != null && info.file != null) {
					info.file.delete();
				}
			}
		}
	}

	public String getSoundFile(int index) {
		return soundFileInfos[index].url;
	}

	@Override
	public File getRecordFile(int index) {

		return recordFileInfos[index].file;
	}
	
	public boolean isRecordPlayable(int index) {
		Util_ResFileInfo rec = recordFileInfos[index];
		// A slot is playable only once a recording file has been assigned and still exists on
		// disk; ExerciseProcess sets the file to null when a recording comes out empty.
		return rec.file != null && rec.file.exists();
	}

}
