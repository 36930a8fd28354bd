/*
 * Mutable paper holder with getters and setters for id, title, creation date and write count.
 * Serializing it writes every field, which works because each one is a String.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;

/**
 * 历年真题 paper of realexam/getAll; passed on as the "realExam" extra.
 */
public class GetAllRealExam implements Serializable {

    private String id;
    private String title;
    private String create_date;
    private String write_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getWrite_num() {
        return write_num;
    }

    /**
     * write_num stays a string; parse it before counting or comparing.
     */
    public void setWrite_num(String write_num) {
        this.write_num = write_num;
    }
}
