/*
 * Callback contract through which network callbacks hand back the raw response text.
 */
package com.bravalor.hsh.examquestionbank.interfaces;

public interface ThreadInterfaceObj {


    public interface OnNetResultListener {
        void onSuccess(String jsonObjResult);

        void onFail(String jsonObjResult);
    }

}
