package com.bravalor.hsh.examquestionbank.pojo;

/**
 * A real-exam question's analysis (realexam/getAnalysisByQid).
 */
public class GetAnalysisByQidRealExam extends GetAnalysisByQid {
}
