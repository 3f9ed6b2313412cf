package com.miretor.android.smartcampus.cn;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
