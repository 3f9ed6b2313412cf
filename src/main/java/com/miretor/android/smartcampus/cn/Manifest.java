/*
 * Holds two custom permission names as string constants, grouped in a nested permission class.
 */
package com.miretor.android.smartcampus.cn;

public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    public static final String MAPS_RECEIVE = "com.example.easycloudgooglemap.permission.MAPS_RECEIVE";
  }
}
