package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One choice of how many questions to practise.
 */
public class ModuleExamNumber {

    private String num;

    public String getNum() {
        return num;
    }
}
