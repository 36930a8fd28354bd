/*
 * Holds one question as ten string values plus a list of RandomExamOption entries, each with four
 * string values, all reached through pass-through getters and setters. The field set matches
 * GetQuestion, but the option type is a separate nested class, so a List<AnalysisOption> cannot be
 * assigned here without copying each option. Both classes implement Serializable, so a question
 * serializes together with its options when the list object is serializable.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;
import java.util.List;

public class GetQuestionRandomExam implements Serializable {

    private String answer;
    private String question_type_id;
    private String question_type_name;
    private String question_url;
    private String answer_num;
    private String answer_right;
    /**
     * Stored as text. Summing scores needs each one parsed, and Integer.parseInt or
     * Double.parseDouble throws on a null or non-numeric value, so unset scores must be skipped or
     * defaulted first.
     */
    private String score;
    private String question;
    private String id;
    private String se_id;
    /**
     * Starts as null, not as an empty list. Callers that iterate it need a null check, and
     * duplicates or ordering are not controlled here.
     */
    private List<RandomExamOption> options;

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

    public String getQuestion_url() {
        return question_url;
    }

    public void setQuestion_url(String question_url) {
        this.question_url = question_url;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getAnswer_right() {
        return answer_right;
    }

    public void setAnswer_right(String answer_right) {
        this.answer_right = answer_right;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getSe_id() {
        return se_id;
    }

    public void setSe_id(String se_id) {
        this.se_id = se_id;
    }

    public List<RandomExamOption> getOptions() {
        return options;
    }

    /**
     * Assigns the reference it receives, so the caller and this question share one list, and
     * clearing it afterwards empties this question's options too.
     */
    public void setOptions(List<RandomExamOption> options) {
        this.options = options;
    }

    /**
     * Static nested and Serializable, because each element of the options list is written out
     * along with the question. Its four fields mirror the option classes in GetQuestion and
     * GetQuestionRealExam, but the types are distinct.
     */
    public static class RandomExamOption implements Serializable {

        private String id;
        private String is_real;
        private String answer;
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
