package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One teacher from teacher/getTeacherById. fengge is the teaching style, content the honours
 * (HTML), books the book picture URLs joined by "|".
 */
public class TeacherRecomDetails {

    private String logo;
    private String nick;
    private String sex;
    private String course;
    private String info;
    private String fengge;
    private String content;
    private String books;

    public String getLogo() {
        return logo;
    }

    public String getNick() {
        return nick;
    }

    public String getSex() {
        return sex;
    }

    public String getCourse() {
        return course;
    }

    public String getInfo() {
        return info;
    }

    public String getFengge() {
        return fengge;
    }

    public String getContent() {
        return content;
    }

    public String getBooks() {
        return books;
    }
}
