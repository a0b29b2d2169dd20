/*
 * Carries one consultation detail as parsed data: the question, its list of answers, and the
 * user's rating of the replies, each exposed through a plain getter and setter.
 */
package com.zalnetix.liver.entity;

import java.util.List;

/**
 * 会诊详情 接口返回解析
 */
public class ConsultDetail{
    private List<AnswerInfo> answer_list;
    private QuestionInfo question_info;
    // 用户对回复的满意评价（-1 代表不满意，0 或不存在这个字段代表没有评价，1 代表满意）
    private int user_mark;

    /**
     * Because user_mark is a primitive int, it reads 0 when never set, which matches the "no
     * evaluation" meaning given above.
     */
    public int getUser_mark() {
        return user_mark;
    }

    public void setUser_mark(int user_mark) {
        this.user_mark = user_mark;
    }

    public QuestionInfo getQuestion_info() {
        return question_info;
    }

    public void setQuestion_info(QuestionInfo question_info) {
        this.question_info = question_info;
    }

    public List<AnswerInfo> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<AnswerInfo> answer_list) {
        this.answer_list = answer_list;
    }

}
