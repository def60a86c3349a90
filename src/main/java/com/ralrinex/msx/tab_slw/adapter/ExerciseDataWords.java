/*
 * Mirrors the sentence variant for single words. initExerciseDataPhase fills the inherited arrays
 * with one entry per word, keyed by the word's position in the list, and the getters index into
 * them. numWords fixes the valid index range for every accessor. cleanup removes only the
 * recording files that the exercise process attached.
 */
package com.ralrinex.msx.tab_slw.adapter;

import com.ralrinex.msx.tab_slw.bean.ExerciseData;
import com.ralrinex.msx.tab_slw.bean.Util_ResFileInfo;
import com.ralrinex.msx.tab_slw.bean.WordBean;
import com.ralrinex.msx.tab_slw.bean.WordNodeBean;

import java.io.File;
import java.util.ArrayList;

public class ExerciseDataWords extends ExerciseData{

	protected static final String TAG = ExerciseDataWords.class.getSimpleName();


	/** 各 个单 词 */
	public ArrayList<WordBean> words;
	public WordNodeBean m_WordsNode;
	/** 单词 数量 */
	public int numWords;

	/**
	 * 初始化练习阶段
	 * @param wordsNode
	 */
	public void initExerciseDataPhase(WordNodeBean wordsNode) {
		m_WordsNode = wordsNode;

		words = (ArrayList<WordBean>) wordsNode.wordNode.wordList;
		numWords = words.size();

		this.scores = new int[numWords];
		this.nNodeNo = new int[numWords];
		this.refTxts= new String[numWords];
		this.nNodeCnt = numWords;
		soundFileInfos = new Util_ResFileInfo[numWords];
		recordFileInfos = new Util_ResFileInfo[numWords];

		for (int sindex = 0; sindex < numWords; sindex++) {
			WordBean word = words.get(sindex);

			soundFileInfos[sindex] = new Util_ResFileInfo(word.sound);
			recordFileInfos[sindex] = new Util_ResFileInfo(word.sound);

			// Every word starts unscored at -1 until an evaluation result replaces it.
			scores[sindex] = -1;
			this.nNodeNo[sindex] = Integer.valueOf(word.wordNo);
			this.refTxts[sindex] = word.wordName;
		}
	}
	
	public void cleanup() {
		if (recordFileInfos != null) {
			// Deleting the files does not clear the slots, so after cleanup getRecordFile can
			// still return a File that no longer exists.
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
		// Returns false both for a slot with no recording yet and for a file deleted since, such
		// as after cleanup.
		return rec.file != null && rec.file.exists();
	}
}
