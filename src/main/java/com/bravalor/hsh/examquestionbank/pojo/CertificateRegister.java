package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One certificate registration page from infomation/getRegCertificate: title is the tab,
 * content is HTML.
 */
public class CertificateRegister {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
