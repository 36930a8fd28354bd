/*
 * Holds four string values with plain getters and setters. The issale text is stored as given, and
 * all fields start as null.
 */
package com.bravalor.hsh.examquestionbank.pojo;

public class SprintTestUserBuyInfor {

    /**
     * A string, so matching it against another record's kq_id must use equals rather than ==,
     * which compares references.
     */
    private String kq_id;
    private String user_id;
    private String issale;
    private String id;

    public String getIssale() {
        return issale;
    }

    public void setIssale(String issale) {
        this.issale = issale;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKq_id() {
        return kq_id;
    }

    public void setKq_id(String kq_id) {
        this.kq_id = kq_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
