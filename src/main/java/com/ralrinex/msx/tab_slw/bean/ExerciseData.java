/*
 * Keeps per-node exercise state in parallel arrays that share one index: node numbers, reference
 * texts, reference sound and recording file info, and scores. The class allocates none of these
 * arrays itself, so a subclass must create them with matching lengths before any accessor runs;
 * until then every index-based getter throws. A score of -1 marks a node not yet scored.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.File;

/**
 * 习题道具类
 */
public class ExerciseData {

    /**
     * 节点数
     */
    protected int nNodeCnt;
    /**
     * 节点编号
     */
    protected int[] nNodeNo;
    /**
     * 参考文本数组
     */
    protected String[] refTxts;
    /**
     * 参考音频文件数组
     */
    public Util_ResFileInfo[] soundFileInfos;
    /**
     * 录音文件数组
     */
    public Util_ResFileInfo[] recordFileInfos;
    /**
     * 每个节点的分数 array of score
     */
    protected int[] scores;

    public int getNodeCnt() {
        return nNodeCnt;
    }

    public String getRefTxt(int currentIndex) {
        return refTxts[currentIndex];
    }

    public String getSoundUrl(int currentIndex) {
        return (soundFileInfos[currentIndex].url);
    }

    /** 获取音频文件 */
    public File getRecordFile(int currentIndex) {
        // 获取录音文件
        return recordFileInfos[currentIndex].file;
    }

    public int getScore(int currentIndex) {
        return scores[currentIndex];
    }

    public void setScore(int currentIndex, int score) {
        scores[currentIndex] = score;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes the scores this object
     * holds.
     */
    public int[] getScores() {
        return scores;
    }

    public void clearScores() {
        // Needs scores to be allocated already; afterwards every node reads as unscored again.
        for (int i = 0; i < scores.length; i++) {
            scores[i] = -1; // -1 表示尚未评分
        }
    }

    public int getNodeNo(int currentIndex) {
        return nNodeNo[currentIndex];
    }

    /**
     * Compares a zero-based index against the count, so with nNodeCnt of 3 only index 2 is last.
     */
    public boolean isLastIndex(int currentIndex) {
        return (currentIndex == nNodeCnt - 1);
    }
}
