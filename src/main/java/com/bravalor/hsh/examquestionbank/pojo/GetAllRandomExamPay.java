package com.bravalor.hsh.examquestionbank.pojo;

/**
 * Answer of randomexam/payExam, same field as GetAllSimulExamPay.
 */
public class GetAllRandomExamPay extends GetAllSimulExamPay {
}
