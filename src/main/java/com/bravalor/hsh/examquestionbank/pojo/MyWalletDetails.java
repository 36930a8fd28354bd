/*
 * Holds one record's time and description text behind getters only; both stay null until filled
 * from outside.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One payment record from pay/getMyPayRecord.
 */
public class MyWalletDetails {

    private String thistime;
    private String info;

    public String getThistime() {
        return thistime;
    }

    public String getInfo() {
        return info;
    }
}
