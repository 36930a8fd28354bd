package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One question type to choose before chapter practice. Built on the client: id is the qtype sent
 * ("0" all, "1" single, "2" multiple, "10" other).
 */
public class ModuleExamChapter {

    private String id;
    private String question_type_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion_type_name() {
        return question_type_name;
    }

    public void setQuestion_type_name(String question_type_name) {
        this.question_type_name = question_type_name;
    }
}
