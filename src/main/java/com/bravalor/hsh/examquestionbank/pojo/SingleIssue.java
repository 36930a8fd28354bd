/*
 * Carries one question and its options as strings behind getters only, with no field assigned in
 * the class. The class and its option type implement Serializable, so the object can pass through
 * Java serialization when the options list's class is serializable too. The field set mirrors
 * GetRanQuestion, yet the two option types are separate classes, so a list of one cannot be used
 * as a list of the other.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One question from other/getSingleQuestion, shown on the 试题详情 screen. Same fields as
 * GetQuestionByCidSid.
 */
public class SingleIssue implements Serializable {

    private String id;
    private String question_type_id;
    private String question;
    private String question_url;
    private String answer;
    private String answer_num;
    private String answer_right;
    /**
     * The getter returns this list itself, so edits by a caller reach the question.
     */
    private List<SingleIssueOptions> options;

    public String getId() {
        return id;
    }

    public String getQuestion_type_id() {
        return question_type_id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_url() {
        return question_url;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public String getAnswer_right() {
        return answer_right;
    }

    public List<SingleIssueOptions> getOptions() {
        return options;
    }

    public static class SingleIssueOptions implements Serializable {

        private String id;
        private String is_real;
        private String answer;
        private String answer_url;

        public String getId() {
            return id;
        }

        public String getIs_real() {
            return is_real;
        }

        public String getAnswer() {
            return answer;
        }

        public String getAnswer_url() {
            return answer_url;
        }
    }
}
