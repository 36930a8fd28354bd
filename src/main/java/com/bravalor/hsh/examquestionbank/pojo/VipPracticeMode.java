/*
 * Carries one practice question and its list of answer options as plain Serializable objects whose
 * fields are all Strings, set and read through getters and setters. The nested option class must
 * also be Serializable, because Java serialization of a question writes its options list and
 * throws NotSerializableException on a non-serializable element.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or renaming a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class VipPracticeMode implements Serializable{

    private String id;
    private String question_type_id;
    private String question_type_name;
    /**
     * Count-like and flag-like values such as this one and is_real are kept as String, so callers
     * must parse them and handle null or non-numeric text themselves.
     */
    private String answer_num;
    private String question_url;
    private String answer_right;
    private String answer;
    private String question;
    private List<VipPraModeOptions> options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion_type_id() {
        return question_type_id;
    }

    public void setQuestion_type_id(String question_type_id) {
        this.question_type_id = question_type_id;
    }

    public String getQuestion_type_name() {
        return question_type_name;
    }

    public void setQuestion_type_name(String question_type_name) {
        this.question_type_name = question_type_name;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getQuestion_url() {
        return question_url;
    }

    public void setQuestion_url(String question_url) {
        this.question_url = question_url;
    }

    public String getAnswer_right() {
        return answer_right;
    }

    public void setAnswer_right(String answer_right) {
        this.answer_right = answer_right;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it change this
     * object; it is null until setOptions is called.
     */
    public List<VipPraModeOptions> getOptions() {
        return options;
    }

    public void setOptions(List<VipPraModeOptions> options) {
        this.options = options;
    }

    /**
     * Because the class is static, options can be created and serialized without an enclosing
     * VipPracticeMode instance; like the outer class, it relies on a computed serialVersionUID.
     */
    public static class VipPraModeOptions implements Serializable {

        private String id;
        private String answer;
        private String is_real;
        private String answer_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_real() {
            return is_real;
        }

        public void setIs_real(String is_real) {
            this.is_real = is_real;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswer_url() {
            return answer_url;
        }

        public void setAnswer_url(String answer_url) {
            this.answer_url = answer_url;
        }
    }
}
