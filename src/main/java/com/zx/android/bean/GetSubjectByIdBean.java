/*
 * Wraps a response carrying a status code, a message and a single question record. The question
 * fields mix String, int, double and untyped Object slots. The Object slots pass back whatever
 * value was stored, with no conversion, so readers must check the runtime type themselves.
 */
package com.zx.android.bean;

public class GetSubjectByIdBean {

    /**
     * Plain int that reads 0 when never set, so an unset code cannot be told apart from a code of
     * 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so getData().getStem() throws NullPointerException on a response that has no
     * data.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing response object.
     */
    public static class DataBean {
        /**
         * Declared as Object rather than String, unlike the field of the same name in
         * PracticeDetailBean.DataBean. A caller expecting text must test with instanceof before
         * casting, because a direct cast of another type throws ClassCastException.
         */
        private Object aliVid;
        private String analysis;
        private String answer;
        /**
         * Object here, while PracticeDetailBean.DataBean declares answerMode as int, so code that
         * copies between the two must convert explicitly.
         */
        private Object answerMode;
        private String csId;
        private String id;
        private String issue;
        private String mistakeAnswer;
        private String sOption;
        /**
         * Reads 0 when unset; the setter enforces no numbering rule.
         */
        private int sOrder;//题目序号
        /**
         * Held as a double, so 0.1 plus 0.2 gives 0.30000000000000004; round before display or
         * equality checks.
         */
        private double score;
        private String stem;
        private String stemTail;
        /**
         * The four v-prefixed address slots and vid are also Object, and each getter hands back
         * the exact stored reference.
         */
        private Object vBUrl;
        private Object vCUrl;
        private Object vGUrl;
        private Object vImgUrl;
        private Object vid;

        public String getStemTail() {
            return stemTail;
        }

        public void setStemTail(String stemTail) {
            this.stemTail = stemTail;
        }

        public Object getVImgUrl() {
            return vImgUrl;
        }

        public void setVImgUrl(Object vImgUrl) {
            this.vImgUrl = vImgUrl;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getCsId() {
            return csId;
        }

        public void setCsId(String csId) {
            this.csId = csId;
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

        public Object getAnswerMode() {
            return answerMode;
        }

        public void setAnswerMode(Object answerMode) {
            this.answerMode = answerMode;
        }

        public Object getVid() {
            return vid;
        }

        public void setVid(Object vid) {
            this.vid = vid;
        }

        /**
         * Both letters after get are capitals, so bean introspection names this property SOrder,
         * not sOrder; getSOption behaves the same way.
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

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getSOption() {
            return sOption;
        }

        public void setSOption(String sOption) {
            this.sOption = sOption;
        }

        public Object getAliVid() {
            return aliVid;
        }

        public void setAliVid(Object aliVid) {
            this.aliVid = aliVid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getVCUrl() {
            return vCUrl;
        }

        public void setVCUrl(Object vCUrl) {
            this.vCUrl = vCUrl;
        }

        public Object getVBUrl() {
            return vBUrl;
        }

        public void setVBUrl(Object vBUrl) {
            this.vBUrl = vBUrl;
        }

        public Object getVGUrl() {
            return vGUrl;
        }

        public void setVGUrl(Object vGUrl) {
            this.vGUrl = vGUrl;
        }

        public String getStem() {
            return stem;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }
    }
}
