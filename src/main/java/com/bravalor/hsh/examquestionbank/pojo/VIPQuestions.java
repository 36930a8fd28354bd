package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One VIP question package (vipquestion/getExamList), with the fields of a 难点攻克 package.
 * is_pay is "0" when the user has not paid for it. Prices are in yuan.
 */
public class VIPQuestions extends OvercomeDifficulty {
}
