package com.bravalor.hsh.examquestionbank.pojo;

/**
 * Order created by ali/pay: body is the order's subject and description.
 */
public class AliPayBean {

    private String body;
    private String out_trade_no;

    public String getBody() {
        return body;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
