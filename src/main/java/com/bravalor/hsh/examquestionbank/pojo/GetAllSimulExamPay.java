package com.bravalor.hsh.examquestionbank.pojo;

/**
 * Answer of simulexam/payExam: the amount of the order, in fen.
 */
public class GetAllSimulExamPay {

    private String order_amount;

    public String getOrder_amount() {
        return order_amount;
    }
}
