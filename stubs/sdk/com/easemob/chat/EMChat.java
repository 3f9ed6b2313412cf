/*
 * Stand-in for the Easemob chat SDK's EMChat (not served by any registry). It holds the
 * application context through which the chat stand-in sends its broadcasts.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public Context getAppContext() {
		return appContext;
	}

	/** The app is ready for the new-message broadcasts: here they are sent as messages come. */
	public void setAppInited() {
	}
}
