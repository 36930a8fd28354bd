package com.bravalor.hsh.examquestionbank.pojo;

/**
 * A question's analysis (HTML), from the getAnalysisByQid endpoints of each paper kind.
 */
public class GetAnalysisByQid {

    private String analysis;

    public String getAnalysis() {
        return analysis;
    }
}
