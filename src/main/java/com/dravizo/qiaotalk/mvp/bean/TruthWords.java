/*
 * Pairs one question string with a list of answer strings, exposed through plain getters and
 * setters.
 */
package com.dravizo.qiaotalk.mvp.bean;

import java.util.ArrayList;

public class TruthWords {
    private String question;
    private ArrayList<String> answer;

    public TruthWords() {
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        // The output is labelled TruthWordsBean, and a null list prints as null.
        final StringBuffer sb = new StringBuffer("TruthWordsBean{");
        sb.append("question='").append(question).append('\'');
        sb.append(", answer=").append(answer);
        sb.append('}');
        return sb.toString();
    }
}
