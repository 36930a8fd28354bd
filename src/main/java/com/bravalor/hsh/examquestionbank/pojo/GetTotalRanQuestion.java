/*
 * Pairs two string values, allCount and allCp, with plain accessors. Neither is parsed, so both
 * are null until set.
 */
package com.bravalor.hsh.examquestionbank.pojo;

public class GetTotalRanQuestion {

    private String allCount;
    private String allCp;

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public String getAllCp() {
        return allCp;
    }

    public void setAllCp(String allCp) {
        this.allCp = allCp;
    }
}
