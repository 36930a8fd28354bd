package com.bravalor.hsh.examquestionbank.pojo;

/**
 * SMS verification code from appuser/getCode. The screens compare it with the typed code.
 */
public class GetCode {

    private String code;

    public String getCode() {
        return code;
    }
}
