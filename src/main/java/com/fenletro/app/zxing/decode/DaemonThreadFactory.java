/*
 * Creates daemon threads, which do not on their own keep the JVM running.
 */
package com.fenletro.app.zxing.decode;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {

  @Override
  public Thread newThread(Runnable runnable) {
    Thread thread = new Thread(runnable);
    thread.setDaemon(true);
    return thread;
  }

}
