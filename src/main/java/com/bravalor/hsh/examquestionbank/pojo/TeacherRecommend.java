/*
 * Holds one teacher row as five strings behind getters only; the class assigns none of them, so
 * each reads null until filled from outside.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One teacher row from teacher/getList.
 */
public class TeacherRecommend {

    private String id;
    private String logo;
    private String name;
    private String course;
    private String info;

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getCourse() {
        return course;
    }

    public String getInfo() {
        return info;
    }
}
