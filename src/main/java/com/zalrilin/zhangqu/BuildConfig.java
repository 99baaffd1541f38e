package com.zalrilin.zhangqu;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
