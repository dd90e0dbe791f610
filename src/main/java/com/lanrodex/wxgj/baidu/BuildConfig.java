package com.lanrodex.wxgj.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
