/*
 * Finishes an activity after five minutes without use. Each onActivity() call cancels the pending
 * finish and schedules a new one on a single daemon thread, so the countdown restarts from zero;
 * cancel() stops it.
 */
package com.fenletro.app.zxing.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 闲置超时计时器
 * Finishes an activity after a period of inactivity.
 */
public final class InactivityTimer {

  /**
   * 5分钟之内闲置不动退出
   */
  private static final long INACTIVITY_DELAY_SECONDS = 5 * 60L;
  public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
  private final Activity activity;
  private ScheduledFuture<?> scheduledTask = null;
  public InactivityTimer(Activity activity) {
    this.activity = activity;
    onActivity();
  }


    public void onActivity() {
    cancel();
    scheduledTask = executor.schedule(new ActivityFinisher(activity), INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
  }

  public void cancel() {
    if (scheduledTask != null) {
      // Passing true also interrupts the finish task if it is already running.
      scheduledTask.cancel(true); //取消超时后关闭Activity的操作
      scheduledTask = null;//release
    }
  }

}
