package com.bravalor.hsh.examquestionbank.pojo;

/**
 * 模拟考试 paper of simulexam/getAll: the fields of a random paper plus create_date. Passed on as
 * the "simulExam" extra.
 */
public class GetAllSimulExam extends GetAllRandomExam {

    private String create_date;

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
