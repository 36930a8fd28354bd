package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One common problem from infomation/getCommonProblems: a title and an HTML answer.
 */
public class CommonProblem {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
