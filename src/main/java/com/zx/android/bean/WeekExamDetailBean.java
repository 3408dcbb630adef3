/*
 * Models a week-exam detail result as an envelope of an int code, a message and a list of DataBean
 * items. Each item holds one record's text, answers, identifiers, ordering numbers, score, and
 * creator and updater names and times. Both classes are plain mutable beans whose accessors only
 * read or assign a field, so a parser or caller fills them through setters or fields and other
 * code reads them back. Both implement Serializable, so a whole tree can be written out as one
 * object graph, provided every element it holds is serializable too.
 */
package com.zx.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before that change then fail to deserialize.
 */
public class WeekExamDetailBean implements Serializable {

    /**
     * Primitive int, so a response without this value leaves 0 rather than null; a caller cannot
     * tell a missing code from a real 0.
     */
    private int code;
    private String msg;
    /**
     * Declared as the List interface, so serialization only succeeds if the concrete list stored
     * here is itself serializable, as ArrayList is; it stays null until set.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through getData
     * and the reverse.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so an item can be created and serialized without an enclosing
     * WeekExamDetailBean; its serialized form likewise depends on its exact field layout.
     */
    public static class DataBean implements Serializable {

        /**
         * Every String field starts as null and every int and double field as 0, so readers must
         * treat null and 0 as possibly never set.
         */
        private String stem;
        private String stemTail;
        private String csId;
        private String cloudId;
        private int hard;
        private String content;
        private String userAnswer;
        private String stExplain;
        private String keyWords;
        private String issue;
        private String stId;
        /**
         * Held as long, so values beyond the int range fit; the same applies to createTime.
         */
        private long updateTime;
        private String analysis;
        private String updateName;
        private int answerMode;
        private String sId;
        private String stNameAlias;
        private String answer;
        private long createTime;
        private String createName;
        private int status;
        private int selfSupport;
        private String id;
        private String stName;
        private int sOrder;
        /**
         * The only floating-point field, so fractional values are kept; it starts at 0.0.
         */
        private double score;
        private String kpId;
        private String sOption;
        private int gradeType;
        private int currentPos;
        private int stOrder;
        private String agentId;
        private String mistakeAnswer;
        private String eiId;


        public String getStem() {
            return stem;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }

        public String getStemTail() {
            return stemTail;
        }

        public void setStemTail(String stemTail) {
            this.stemTail = stemTail;
        }

        public String getCsId() {
            return csId;
        }

        public void setCsId(String csId) {
            this.csId = csId;
        }

        public String getCloudId() {
            return cloudId;
        }

        public void setCloudId(String cloudId) {
            this.cloudId = cloudId;
        }


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }


        public int getCurrentPos() {
            return currentPos;
        }

        public void setCurrentPos(int currentPos) {
            this.currentPos = currentPos;
        }

        public int getStOrder() {
            return stOrder;
        }

        public void setStOrder(int stOrder) {
            this.stOrder = stOrder;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getMistakeAnswer() {
            return mistakeAnswer;
        }

        public void setMistakeAnswer(String mistakeAnswer) {
            this.mistakeAnswer = mistakeAnswer;
        }

        public String getStName() {
            return stName;
        }

        public void setStName(String stName) {
            this.stName = stName;
        }

        /**
         * The capital S after get makes JavaBeans introspection name this property SOrder, not
         * sOrder, so tools that map by accessor and tools that map by field may expect different
         * keys; the same holds for getSOption and getSId.
         */
        public int getSOrder() {
            return sOrder;
        }

        public void setSOrder(int sOrder) {
            this.sOrder = sOrder;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getKpId() {
            return kpId;
        }

        public void setKpId(String kpId) {
            this.kpId = kpId;
        }

        public String getSOption() {
            return sOption;
        }

        public void setSOption(String sOption) {
            this.sOption = sOption;
        }

        public int getSelfSupport() {
            return selfSupport;
        }

        public void setSelfSupport(int selfSupport) {
            this.selfSupport = selfSupport;
        }

        public int getGradeType() {
            return gradeType;
        }

        public void setGradeType(int gradeType) {
            this.gradeType = gradeType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getHard() {
            return hard;
        }

        public void setHard(int hard) {
            this.hard = hard;
        }

        public String getStExplain() {
            return stExplain;
        }

        public void setStExplain(String stExplain) {
            this.stExplain = stExplain;
        }

        public String getKeyWords() {
            return keyWords;
        }

        public void setKeyWords(String keyWords) {
            this.keyWords = keyWords;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getStId() {
            return stId;
        }

        public void setStId(String stId) {
            this.stId = stId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public String getUpdateName() {
            return updateName;
        }

        public void setUpdateName(String updateName) {
            this.updateName = updateName;
        }

        public int getAnswerMode() {
            return answerMode;
        }

        public void setAnswerMode(int answerMode) {
            this.answerMode = answerMode;
        }

        public String getSId() {
            return sId;
        }

        public void setSId(String sId) {
            this.sId = sId;
        }

        public String getEiId() {
            return eiId;
        }

        public void setEiId(String eiId) {
            this.eiId = eiId;
        }


        public String getStNameAlias() {
            return stNameAlias;
        }

        public void setStNameAlias(String stNameAlias) {
            this.stNameAlias = stNameAlias;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCreateName() {
            return createName;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
