package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One mistake group of other/getMyErrQueCou: its name, how many questions it holds, and the type
 * that other/getMyErrQuestions takes.
 */
public class GetMyErrQueCou {

    private String name;
    private String cou;
    private String type;

    public String getName() {
        return name;
    }

    public String getCou() {
        return cou;
    }

    public String getType() {
        return type;
    }
}
