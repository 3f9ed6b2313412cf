/*
 * Receives the three click results that SetMonitorLayout sends: the call row, the monitor row, or
 * anywhere else in the layout.
 */
package com.selravan.kids.extra.view;

public interface SetMonitorListener {
	public void onCallClick();

	public void onMonitorClick();


	public void onOtherClick();
}
