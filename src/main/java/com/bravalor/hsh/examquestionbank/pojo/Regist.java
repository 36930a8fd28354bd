package com.bravalor.hsh.examquestionbank.pojo;

/**
 * Reply rows of appuser/regist. The screen parses them but reads nothing; it logs in next.
 */
public class Regist {
}
