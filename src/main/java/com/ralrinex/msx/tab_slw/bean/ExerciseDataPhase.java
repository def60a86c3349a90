/*
 * Turns a paragraph resource into the flat per-sentence arrays ExerciseData expects, while keeping
 * the paragraph grouping for lookups and text extraction. initExerciseDataPhase must run first: it
 * builds the phase list with a title phase in front when title text exists, flattens all sentences
 * in order, and sizes every array to the sentence count. Later lookups translate between sentence
 * numbers, paragraph numbers and array positions by linear search, parsing each sentenceNo string
 * as an integer every time. cleanup deletes the files attached to the recording infos.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 习题道具类
 */
public class ExerciseDataPhase extends ExerciseData {


    /** 是否以段落方式来组织 */
    public boolean phaseMode = false;
    // 输入参数
    public PhaseNodeBean m_ParagraphNode;

    /**
     * After init this equals sentences.length and counts the title sentence when one is present.
     */
    public int numSentences; // 总节点数：
    public int numPhases; // 总段落数
    public SentenceBean[] sentences;
    /**
     * Allocated with one slot per phase during init but not filled there, so entries stay zero.
     */
    public int[] phasescores; // 每个段落的分数
    public Phase[] phases;// 段落
    public boolean hasFullTrans;

    /** 条文的构造 */
    public void initExerciseDataPhase(PhaseNodeBean paragraphNode) {

        // Kept because getFullTrans and hasTitle read the node again after init.
        m_ParagraphNode = paragraphNode;
        // 拼凑一个段落，放在列表最上面
        this.phases = createPhaseArray(m_ParagraphNode);
        // Flattening from the phase array rather than paragraphList puts the title sentence, when
        // present, at index 0.
        this.sentences = createSentenceArray(this.phases);

        // Every sentence needs a non-null oriText here; trimming before refTxts is filled means
        // reference texts and card text both use the trimmed form.
        for (SentenceBean sentence : this.sentences) {
            sentence.oriText = sentence.oriText.trim();
        }

        this.numPhases = phases.length;
        this.numSentences = sentences.length;
        // All per-sentence arrays share numSentences as their length, keeping index i on the same
        // sentence in each.
        soundFileInfos = new Util_ResFileInfo[numSentences];
        recordFileInfos = new Util_ResFileInfo[numSentences];
        scores = new int[numSentences];
        phasescores = new int[numPhases];
        nNodeNo = new int[numSentences];
        refTxts = new String[numSentences];
        this.nNodeCnt = numSentences;

        if (!UtilMethod.isNull(m_ParagraphNode.fullTransText)) {
            hasFullTrans = true;
        }

        for (int sindex = 0; sindex < this.numSentences; sindex++) {
            SentenceBean sentence = sentences[sindex];
            // Both infos start from the same sound URL; the record info's file stays null until
            // something assigns it, so isRecordPlayable reports false until then.
            soundFileInfos[sindex] = new Util_ResFileInfo(sentence.sound);
            recordFileInfos[sindex] = new Util_ResFileInfo(sentence.sound);
            scores[sindex] = -1;

            // sentenceNo must parse as an integer or Integer.valueOf throws NumberFormatException;
            // the title sentence's number is the paragraph count plus one.
            nNodeNo[sindex] = Integer.valueOf(sentences[sindex].sentenceNo);
            refTxts[sindex] = sentences[sindex].oriText;
        }

    }

    /**
     * Delegates with paragraphMode false, so each phase keeps one string per sentence.
     */
    public String[][] extractTextCardContent() {
        return extractTextCardContent(false);
    }

    public String getFullTrans() {
        // Falls back to an empty string whenever UtilMethod.isNull rejects the stored full
        // translation.
        return !UtilMethod.isNull(m_ParagraphNode.fullTransText) ? m_ParagraphNode.fullTransText
                : "";
    }

    public void cleanup() {

        // Only recording files are deleted; the sound file infos are left untouched and delete
        // results are not checked.
        if (this.recordFileInfos != null) {
            deleteResFileInfoFiles(this.recordFileInfos);

        }
    }

    private void deleteResFileInfoFiles(Util_ResFileInfo[] fileInfos) {
        if (fileInfos != null) {
            for (Util_ResFileInfo fileInfo : fileInfos) {
                // Entries whose file was never assigned are skipped.
                if ((fileInfo != null) && (fileInfo.file != null)) {
                    fileInfo.file.delete();
                }
            }
        }
    }

    /** 获取网络播放地址 */
    public String getSoundFile(int currentIndex) {
        return soundFileInfos[currentIndex].url;
    }

    @Override
    public File getRecordFile(int currentIndex) {
        // 返回音档文件
        return recordFileInfos[currentIndex].file;
    }

    // 用来判断是否可以重听
    public boolean isRecordPlayable(int selectedSentenceIndex) {
        // A null file and a file that no longer exists, for example after cleanup, both count as
        // not playable.
        Util_ResFileInfo rec = recordFileInfos[selectedSentenceIndex];
        LogUtil.e("rec.file = "+ rec.file);
        return (rec.file != null) && (rec.file.exists());
    }

    /**
     * With three paragraphs and a title, the title becomes a one-sentence phase at index 0 whose
     * paragraph and sentence numbers are both 4, followed by the paragraphs in list order.
     */
    private static Phase[] createPhaseArray(PhaseNodeBean paragraphNode) {
        List<Phase> plist = new ArrayList<Phase>();
        if (!UtilMethod.isNull(paragraphNode.titleOriText)) {
            SentenceBean title = new SentenceBean();
            title.oriText = paragraphNode.titleOriText;
            title.sentenceNo = String.valueOf(paragraphNode.paragraphList
                    .size() + 1);
            title.transText = paragraphNode.titleTransText;
            title.sound = paragraphNode.titleSound;
            ArrayList<SentenceBean> listsentence = new ArrayList<SentenceBean>();
            listsentence.add(title);
            Phase phase = new Phase();
            phase.paragraphNo = paragraphNode.paragraphList.size() + 1;
            phase.sentenceList = listsentence;
            plist.add(phase);
        }
        // Phase objects are added by reference, so changes made through phases reach the paragraph
        // node's list entries.
        for (Phase paragraph : paragraphNode.paragraphList) {
            plist.add(paragraph);
        }
        Phase[] phases = new Phase[plist.size()];
        plist.toArray(phases);
        return phases;
    }

    /**
     * Sentences come out phase by phase, in list order within each phase.
     */
    private static SentenceBean[] createSentenceArray(Phase[] phases) {
        List<SentenceBean> slist = new ArrayList<SentenceBean>();
        for (Phase phase : phases) {
            slist.addAll(phase.sentenceList);
        }
        SentenceBean[] sentences = new SentenceBean[slist.size()];
        slist.toArray(sentences);
        return sentences;
    }

    /**
     *
     * @param sid
     *            句子编号
     * @return 对应于this.sentences中的索引
     */
    public int getSentenceIndexById(int sid) {
        // Returns the first matching position, so later duplicates of a number are unreachable; -1
        // means no sentence carries that number.
        for (int sindex = 0; sindex < this.numSentences; sindex++) {
            SentenceBean sentence = sentences[sindex];
            if (Integer.valueOf(sentence.sentenceNo).intValue() == sid) {
                return sindex;
            }
        }
        return -1;
    }

    public SentenceBean getSentenceById(int sid) {
        for (SentenceBean sentence : this.sentences) {
            if (Integer.valueOf(sentence.sentenceNo).intValue() == sid) {
                return sentence;
            }
        }
        return null; // 返回NULL
    }

    /**
     *
     * @param sid
     *            句子编号
     * @return 段落id
     */
    public int getPhaseIdBySentenceId(int sid) {
        // Searches phases in order and returns the paragraphNo of the first phase holding the
        // sentence; for the title sentence that is the title phase's number.
        for (Phase phase : phases) {
            for (SentenceBean sentence : phase.sentenceList) {
                if (Integer.valueOf(sentence.sentenceNo).intValue() == sid) {
                    return phase.paragraphNo;
                }
            }
        }
        return -1;
    }

    /**
     *
     * @param sindex
     * @return 句子编号
     */
    public int getSentenceIdByIndex(int sindex) {
        return Integer.valueOf(this.sentences[sindex].sentenceNo);
    }

    /**
     *
     * @param pindex
     * @return 段落编号
     */
    public int getPhaseIdByIndex(int pindex) {
        return this.phases[pindex].paragraphNo;

    }

    /**
     *
     * @param pid
     *            段落编号
     * @return 索引值 eg: 0, 1, ...
     */
    public int getPhaseIndexById(int pid) {

        for (int pindex = 0; pindex < this.numPhases; pindex++) {
            if (this.phases[pindex].paragraphNo == pid) {
                return pindex;
            }
        }
        return -1;
    }

    /**
     * Builds one row per phase of trimmed original texts; in paragraph mode each row collapses to
     * one space-joined string, so ["A.", "B."] becomes ["A. B."].
     */
    public String[][] extractTextCardContent(boolean paragraphMode) {
        String[][] content = new String[numPhases][];
        for (int p = 0; p < numPhases; p++) {
            List<SentenceBean> slist = phases[p].sentenceList;
            int ns = slist.size();
            content[p] = new String[ns];
            for (int s = 0; s < ns; s++) {
                content[p][s] = slist.get(s).oriText;
            }
        }

        /** 合并成段落 */
        if (paragraphMode) {

            for (int i = 0; i < content.length; i++) {
                String[] row = content[i];
                // row[0] is read unconditionally, so in paragraph mode a phase with no sentences
                // throws ArrayIndexOutOfBoundsException.
                String paragraph = row[0];
                for (int k = 1; k < row.length; k++) {
                    paragraph += " " + row[k];
                }
                content[i] = new String[] { paragraph };
            }

        }
        return content;
    }

    public String extractTranseCardContent() {
        String content = new String();
        // Starts at index 1 when a title exists, so the title's translation is left out.
        int startIndex = hasTitle() ? 1 : 0;
        for (int p = startIndex; p < numPhases; p++) {

            // Each paragraph starts with two spaces and each sentence adds one more before its
            // translation: sentences X and Y give three spaces, X, a space, Y, then a newline; a
            // null transText appends the text null.
            content += "  ";
            List<SentenceBean> slist = phases[p].sentenceList;
            int ns = slist.size();
            for (int s = 0; s < ns; s++) {
                content += " ";
                content = content + slist.get(s).transText;
            }
            content += "\n";

        }
        return content;
    }

    /** 根据段落来获取段落的句子数量 */
    public int getSentenceCountByPhaseIndex(int pindex) {
        return phases[pindex].sentenceList.size();
    }

    /** 获取所有段落的数字id */
    public int[] getPhaseIds() {
        // When a title exists its phase number comes first.
        int[] pids = new int[this.numPhases];
        for (int pindex = 0; pindex < this.numPhases; pindex++) {
            pids[pindex] = phases[pindex].paragraphNo;
        }
        return pids;
    }

    /**
     * 根据段落索引获取段落里所有的句子编号
     */
    public int[] getSentenceBeanIdsByIndex(int pindex) {
        Phase phase = phases[pindex];
        List<SentenceBean> slist = phase.sentenceList;
        int ns = slist.size();
        int[] sids = new int[ns];
        for (int sindex = 0; sindex < ns; sindex++) {
            sids[sindex] = Integer.valueOf(slist.get(sindex).sentenceNo);
        }
        return sids;
    }

    public boolean hasTitle() {
        // Uses the same UtilMethod.isNull test as createPhaseArray, so a true result means index 0
        // of phases and sentences holds the title.
        return !UtilMethod.isNull(m_ParagraphNode.titleOriText);
    }
}
