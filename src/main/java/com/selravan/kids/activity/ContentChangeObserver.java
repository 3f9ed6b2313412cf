package com.selravan.kids.activity;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
	final MyMainActivity mainActivity;

	ContentChangeObserver(MyMainActivity a, Handler h) {
		super(h);
		mainActivity = a;
	}

	@Override
	public final void onChange(boolean selfChange) {
		mainActivity.updateRedPoint();
	}

}
