package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One real paper's details (realexam/getOneById), same fields as GetOneById.
 */
public class GetOneByIdRealExam extends GetOneById {
}
