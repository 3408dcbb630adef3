/*
 * Wraps a response holding a status code, a message and a list of question records. Each record
 * mixes question content, scoring and video address fields with answer, mark and position fields,
 * and all of them have setters, so one object carries both. Both levels implement Serializable, so
 * the whole response can be serialized as long as the list assigned to data is itself
 * serializable.
 */
package com.zx.android.bean;

import java.io.Serializable;
import java.util.List;

public class PracticeDetailBean implements Serializable {

    private int code;
    private String msg;
    /**
     * Declared as the List interface, which does not itself extend Serializable. Serializing this
     * object works only when the assigned implementation, such as ArrayList, is serializable. The
     * field is null until set.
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

    /**
     * Returns the stored list itself. A change made through it, such as setting an answer on an
     * element, is seen by every holder of this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable on its own, so a single record can be serialized without its
     * enclosing response.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String eiId;
        private String stem;
        /**
         * Double, so adding 0.1 and 0.2 gives 0.30000000000000004; round before showing or
         * comparing totals.
         */
        private double score;
        private String answer;
        private String sOption;
        /**
         * Plain int with no accepted range enforced here; it reads 0 until set.
         */
        private int gradeType;
        private String aliVid;
        private String vBUrl;
        private String vCUrl;
        private String vGUrl;
        private String csId;
        private String subjectId;
        private String content;
        private String cloudId;
        /**
         * Kept apart from chooseAnswer and from answer. The class stores all three independently
         * and never compares them.
         */
        private String userAnswer;
        /**
         * Plain count with no bounds check; it reads 0 until set.
         */
        private int zanNum;
        private int status;
        //当前坐标
        private int currentPos;

        //是否标记，默认不标记
        private boolean flag;
        /**
         * Independent of userAnswer; setting one leaves the other unchanged.
         */
        private String chooseAnswer;
        //题目标记名称
        private String stName;
        //答题类型(1是选择题 2是填空题)
        private int answerMode;
        private String analysis;
        private String mistakeAnswer;
        //题目讲课题含义
        private String issue;
        //主观题图片
        private String vImgUrl;
        private String stemTail;

        public String getStName() {
            return stName;
        }

        public void setStName(String stName) {
            this.stName = stName;
        }

        public String getChooseAnswer() {
            return chooseAnswer;
        }

        public void setChooseAnswer(String chooseAnswer) {
            this.chooseAnswer = chooseAnswer;
        }

        /**
         * False by default, so a record that was never marked reads as unmarked.
         */
        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        /**
         * Stored only. Nothing in this class keeps it in step with the record's index in the data
         * list.
         */
        public int getCurrentPos() {
            return currentPos;
        }

        public void setCurrentPos(int currentPos) {
            this.currentPos = currentPos;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public String getStemTail() {
            return stemTail;
        }

        public void setStemTail(String stemTail) {
            this.stemTail = stemTail;
        }


        public String getVImgUrl() {
            return vImgUrl;
        }

        public void setVImgUrl(String vImgUrl) {
            this.vImgUrl = vImgUrl;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getMistakeAnswer() {
            return mistakeAnswer;
        }

        public void setMistakeAnswer(String mistakeAnswer) {
            this.mistakeAnswer = mistakeAnswer;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        /**
         * An unset value is 0, which matches neither 1 nor 2 in the field's existing scheme, so
         * callers that branch on it need a fallback. It is int here but Object in
         * GetSubjectByIdBean.DataBean.
         */
        public int getAnswerMode() {
            return answerMode;
        }

        public void setAnswerMode(int answerMode) {
            this.answerMode = answerMode;
        }

        public String getEiId() {
            return eiId;
        }

        public void setEiId(String eiId) {
            this.eiId = eiId;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        /**
         * Both letters after get are capitals, so bean introspection names this property SOption,
         * not sOption.
         */
        public String getSOption() {
            return sOption;
        }

        public void setSOption(String sOption) {
            this.sOption = sOption;
        }

        public int getGradeType() {
            return gradeType;
        }

        public void setGradeType(int gradeType) {
            this.gradeType = gradeType;
        }

        public String getAliVid() {
            return aliVid;
        }

        public void setAliVid(String aliVid) {
            this.aliVid = aliVid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVCUrl() {
            return vCUrl;
        }

        public void setVCUrl(String vCUrl) {
            this.vCUrl = vCUrl;
        }

        public String getVBUrl() {
            return vBUrl;
        }

        public void setVBUrl(String vBUrl) {
            this.vBUrl = vBUrl;
        }

        public String getVGUrl() {
            return vGUrl;
        }

        public void setVGUrl(String vGUrl) {
            this.vGUrl = vGUrl;
        }

        public String getStem() {
            return stem;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCsId() {
            return csId;
        }

        public void setCsId(String csId) {
            this.csId = csId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCloudId() {
            return cloudId;
        }

        public void setCloudId(String cloudId) {
            this.cloudId = cloudId;
        }

        public int getZanNum() {
            return zanNum;
        }

        public void setZanNum(int zanNum) {
            this.zanNum = zanNum;
        }
    }
}
