package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One kind of error a user can report for a question (ranque/getErrorOption).
 */
public class TestErrorCorrectOption {

    private String content;

    public String getContent() {
        return content;
    }
}
