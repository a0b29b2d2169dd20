/*
 * One question-and-answer pair in a doctor's consultation list, split into two static nested
 * types. QuestionDetail holds the asker's id, sex, age and question title. AnswerDetail holds the
 * reply text and its time.
 */
package com.zalnetix.liver.entity;

/**
 * 医生的咨询列表 单条问答
 */
public class DoctorConsult {
    private QuestionDetail question_info;
    private AnswerDetail answer_info;

    public QuestionDetail getQuestion_info() {
        return question_info;
    }

    public void setQuestion_info(QuestionDetail question_info) {
        this.question_info = question_info;
    }

    public AnswerDetail getAnswer_info() {
        return answer_info;
    }

    public void setAnswer_info(AnswerDetail answer_info) {
        this.answer_info = answer_info;
    }

    /**
     * Static, so a parser can build it on its own. Sex and age arrive as text, not numbers.
     */
    public static class QuestionDetail {
        private String id;
        private String sex;
        private String age;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The doctor's reply. Only its time is numeric, stored as a long.
     */
    public static class AnswerDetail {
        private String content;
        private long time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
