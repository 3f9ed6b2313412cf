package com.selravan.kids.extra.pedometer;

/**
 * 触摸到某个小时的柱子时显示该小时的步数
 */
final class HourLabelUpdater implements ChartSelectionListener {
	final StepChartPage page;

	HourLabelUpdater(StepChartPage page) {
		this.page = page;
	}

	@Override
	public void onChartItemTouched(ChartItem selectItem, int itemIndex) {
		page.chartItemStepCountView.setText(itemIndex + ":00-" + (itemIndex + 1) + ":00  "
				+ selectItem.getProgress() + "步");
	}
}
