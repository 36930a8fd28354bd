package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One random paper's details (randomexam/getOneById), same fields as GetOneById.
 */
public class GetOneByIdRandomExam extends GetOneById {
}
