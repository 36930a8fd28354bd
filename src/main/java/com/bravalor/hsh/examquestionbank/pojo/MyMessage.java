package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One of my own posts from infomation/getMyTestResult: the same record as a feed post.
 */
public class MyMessage extends ExaminationResult {
}
