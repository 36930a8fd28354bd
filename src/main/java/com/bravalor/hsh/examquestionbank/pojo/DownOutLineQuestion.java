package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a downloaded paper (outline/downOutLineQuestion). The whole list travels as an
 * intent extra, so this class and its nested types are Serializable.
 */
public class DownOutLineQuestion implements Serializable {

    private String id;
    private String question;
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
    private List<OfflineOption> options;
    /**
     * May be null when the question has no analysis.
     */
    private OfflineAnalysis analysis;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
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

    public List<OfflineOption> getOptions() {
        return options;
    }

    public OfflineAnalysis getAnalysis() {
        return analysis;
    }

    public static class OfflineOption implements Serializable {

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

    public static class OfflineAnalysis implements Serializable {

        private String analysis;

        public String getAnalysis() {
            return analysis;
        }
    }
}
