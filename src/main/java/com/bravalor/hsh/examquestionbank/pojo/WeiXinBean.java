package com.bravalor.hsh.examquestionbank.pojo;

/**
 * Order created by weixin/pay; only its trade number is handed to the WeChat payment.
 */
public class WeiXinBean {

    private String out_trade_no;

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
