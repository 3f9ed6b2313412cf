/*
 * Stand-in for the Easemob chat SDK's EMChat (not served by any registry). It holds the
 * application context through which the chat stand-in sends its broadcasts.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;
	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public Context getAppContext() {
		return appContext;
	}

	/** The app is ready to receive the new-message broadcasts. */
	public void setAppInited() {
		appInited = true;
	}

	public boolean isAppInited() {
		return appInited;
	}
}
