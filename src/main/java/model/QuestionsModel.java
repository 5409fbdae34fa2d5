/*
 * Holds one question: its id, its text and four option texts, set by the constructor and read
 * through getters.
 */
package model;

public class QuestionsModel {
    String qId;
    String qQuestion;
    String qOpt1;
    String qOpt2;
    String qOpt3;
    String qOpt4;

    /**
     * All six arguments are strings taken by position, so swapping two still compiles and shows
     * them in the wrong slots.
     */
    public QuestionsModel(String qId, String qQuestion, String qOpt1, String qOpt2, String qOpt3, String qOpt4) {
        this.qId = qId;
        this.qQuestion = qQuestion;
        this.qOpt1 = qOpt1;
        this.qOpt2 = qOpt2;
        this.qOpt3 = qOpt3;
        this.qOpt4 = qOpt4;
    }

    public String getqId() {
        return qId;
    }

    public String getqQuestion() {
        return qQuestion;
    }

    public String getqOpt1() {
        return qOpt1;
    }

    public String getqOpt2() {
        return qOpt2;
    }

    public String getqOpt3() {
        return qOpt3;
    }

    public String getqOpt4() {
        return qOpt4;
    }
}
