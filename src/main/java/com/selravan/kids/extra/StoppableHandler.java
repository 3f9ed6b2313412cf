/*
 * Handler with a public stopped flag that background tasks check before they post results.
 */
package com.selravan.kids.extra;

import android.os.Handler;

public class StoppableHandler extends Handler {
	public boolean stopped;
}
