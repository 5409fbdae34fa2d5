/*
 * Holds a question and three option texts for reading; nothing here assigns them, so they start
 * null.
 */
package model;

public class ExamsModel {
    String question;
    String opt1;
    String opt2;
    String opt3;

    public String getQuestion() {
        return question;
    }

    public String getOpt1() {
        return opt1;
    }

    public String getOpt2() {
        return opt2;
    }

    public String getOpt3() {
        return opt3;
    }
}
