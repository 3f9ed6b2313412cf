/*
 * Notified with the touched chart item and its index, or null and -1 on release.
 */
package com.selravan.kids.extra.pedometer;

public interface ChartSelectionListener {

	void onChartItemTouched(ChartItem selectItem, int itemIndex);
	
}
