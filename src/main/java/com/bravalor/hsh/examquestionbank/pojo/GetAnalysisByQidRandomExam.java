package com.bravalor.hsh.examquestionbank.pojo;

/**
 * A random-exam question's analysis (randomexam/getAnalysisByQid).
 */
public class GetAnalysisByQidRandomExam extends GetAnalysisByQid {
}
