package com.bravalor.hsh.examquestionbank.pojo;

/**
 * The analysis (HTML) of one question, from question/getAnalysis or exercises/getAnalysis.
 */
public class GetAnalysis {

    private String analysis;

    public String getAnalysis() {
        return analysis;
    }
}
