/*
 * Holds one question, its options and the user's chosen answer. The question and its nested
 * options are all Serializable, so the object can be put into an Intent or Bundle.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One chapter-practice question from chapter/getQuestionByCidSid. question_type_id: "1" single,
 * "2" multiple, "3" true/false (answer "yes"/"no"), "4" fill-in, "5" short answer. myAnswer is
 * set on the client only (the chosen option ids).
 */
public class GetQuestionByCidSid implements Serializable {

    private String id;
    private String question_type_id;
    private String question;
    private String question_url;
    private String answer;
    private String answer_num;
    private String answer_right;
    private List<ChapterOption> options;
    /**
     * Stays null until setMyAnswer is called. Once set, the answer is written out along with the
     * rest of the object when it is serialized.
     */
    private String myAnswer;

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

    public List<ChapterOption> getOptions() {
        return options;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    /**
     * Static nested and Serializable in its own right: serializing a question also writes its
     * options list, and an element that could not be serialized would raise
     * NotSerializableException.
     */
    public static class ChapterOption implements Serializable {

        private String id;
        /**
         * is_real is a string flag, so compare it with equals, not ==.
         */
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
