/*
 * getHttpUtils builds a fresh HttpUtils on every call and stores it in the static field.
 */
package com.bravalor.hsh.examquestionbank.net;

import com.lidroid.xutils.HttpUtils;

public class ObjHttpUtils extends HttpUtils {
    private static HttpUtils instance = null;
    private ObjHttpUtils(){}


    public static HttpUtils getHttpUtils( ){
        instance = new HttpUtils();

        return instance;
    }
}
