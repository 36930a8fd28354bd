package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One exam year of the current course (chapter/getChaptersYears).
 */
public class ModuleExamYear {

    private String years;

    public String getYears() {
        return years;
    }
}
