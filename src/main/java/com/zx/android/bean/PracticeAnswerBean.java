/*
 * Holds one answered question for the subResult array of product/study_app/appMitSubject. Callers
 * fill it through setters, and only the answer has a getter. Every other field is written here
 * only so the object can be serialized.
 */
package com.zx.android.bean;

import java.io.Serializable;

/** One answered question in the subResult array sent to product/study_app/appMitSubject. */
public class PracticeAnswerBean implements Serializable {
    private String id;
    private String answer;
    private int answerMode;
    private int gradeType;
    private double score;

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerMode(int answerMode) {
        this.answerMode = answerMode;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
