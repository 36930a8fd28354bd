package com.bravalor.hsh.examquestionbank;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
