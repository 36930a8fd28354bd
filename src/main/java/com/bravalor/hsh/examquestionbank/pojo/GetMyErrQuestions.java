package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the mistake book (other/getMyErrQuestions). id is the entry's id, sent back as tkid
 * to other/delMyErrQuestions. Passed to its page fragment as a Serializable argument.
 */
public class GetMyErrQuestions implements Serializable {

    private String id;
    private ErrQuestion question;

    public String getId() {
        return id;
    }

    public ErrQuestion getQuestion() {
        return question;
    }

    public static class ErrQuestion implements Serializable {

        private String id;
        private String question;
        private String question_url;
        /**
         * "1" single, "2" multiple, "3" true/false, "4" fill-in, "5" short answer.
         */
        private String question_type_id;
        /**
         * "yes"/"no" for true/false questions.
         */
        private String answer;
        private String answer_num;
        private String answer_right;
        private List<MyErrOption> options;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestion_url() {
            return question_url;
        }

        public String getQuestion_type_id() {
            return question_type_id;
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

        public List<MyErrOption> getOptions() {
            return options;
        }
    }

    public static class MyErrOption implements Serializable {

        private String id;
        private String answer;
        /**
         * "1" marks a correct option.
         */
        private String is_real;

        public String getId() {
            return id;
        }

        public String getAnswer() {
            return answer;
        }

        public String getIs_real() {
            return is_real;
        }
    }
}
