/*
 * Base for pager pages: the constructor keeps the context and builds the view through createView
 * before any subclass constructor body runs.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.view.View;

public abstract class PedometerPage {
	
	protected Context context;
	protected View view;
	
	public PedometerPage(Context context) {
		this.context = context;
		this.view = createView();
	}
	
	public final View getView() {
		return view;
	}
	
	public String getTitle() {
		return "";
	}
	
	public abstract View createView();
	
}
