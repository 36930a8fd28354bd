/*
 * Holds six string values for one entry with bare accessors. Times and status are never parsed or
 * checked, so any date arithmetic or status test must first convert the text.
 */
package com.bravalor.hsh.examquestionbank.pojo;

public class HomeCountdown {

    private String id;
    private String time_selectcore;
    /**
     * Compared only as text by callers. An unset status is null, so calling equals on it throws,
     * and a comparison should put the literal first or check for null.
     */
    private String status;
    private String address_selectcore;
    private String name;
    private String time_exam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime_selectcore() {
        return time_selectcore;
    }

    public void setTime_selectcore(String time_selectcore) {
        this.time_selectcore = time_selectcore;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress_selectcore() {
        return address_selectcore;
    }

    public void setAddress_selectcore(String address_selectcore) {
        this.address_selectcore = address_selectcore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime_exam() {
        return time_exam;
    }

    public void setTime_exam(String time_exam) {
        this.time_exam = time_exam;
    }
}
