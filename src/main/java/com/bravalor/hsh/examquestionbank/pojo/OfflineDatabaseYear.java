package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One row of outline/getExeYears: a year the offline papers can be filtered by.
 */
public class OfflineDatabaseYear {

    private String years;

    public String getYears() {
        return years;
    }
}
