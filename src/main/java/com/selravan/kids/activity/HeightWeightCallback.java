/*
 * Applies a user-entered height and weight pair to PedometerActivity: it updates the stored
 * profile and the first chart page, recomputes calories and distance, and sends the whole terminal
 * profile to the server. The reply arrives on activity.handler as message 1037. Any parse or
 * runtime failure silently ends the update partway.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.selravan.kids.extra.pedometer.StepCalculator;
import com.selravan.kids.extra.pedometer.StepChartPage;

final class HeightWeightCallback implements com.selravan.kids.extra.dialog.HeightWeightCallback {
	final PedometerActivity activity;
	
	HeightWeightCallback(PedometerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onInputPair(String height, String weight) {
		try {
			activity.weight = Integer.parseInt(weight);
			activity.height = Integer.parseInt(height);
			// Zero counts as not entered: the fallbacks 60 and 170 are used only for display, and
			// terminalInfo keeps its previous value.
			if (activity.weight == 0) {
				activity.weight = 60;
			}
			else {
				activity.terminalInfo.weight = activity.weight;
			}
			
			if (activity.height == 0) {
				activity.height = 170;
			}
			else {
				activity.terminalInfo.height = activity.height;
			}
			
			// Page 0 must be a StepChartPage, or the cast fails.
			StepChartPage page = (StepChartPage) activity.pages.get(0);
			int pageHeight = activity.height;
			int pageWeight = page.weight = activity.weight;
			page.height = pageHeight;
			// Calories are truncated to a whole number. Distance is scaled by 10, cast to int,
			// then divided by 10, which truncates it to one decimal: 3.47 becomes 34, then 3.4.
			page.calorieView.setText("" + (int) StepCalculator.calculateCalories(pageHeight, pageWeight, page.totalSteps));
			// distance with one decimal place
			page.distanceView.setText("" + (int) (StepCalculator.calculateDistance(pageHeight, page.totalSteps) * 10.0F) / 10.0F);
			// Every profile field is sent, not just height and weight, so the others must already
			// hold their current values.
			UpdateUserTerminalInfoParams params = new UpdateUserTerminalInfoParams(AppConfig.userKey, activity.userTerminalId, activity.terminalInfo.birthday, activity.terminalInfo.grade, activity.terminalInfo.mobile, activity.terminalInfo.name, activity.terminalInfo.relation, activity.terminalInfo.height, activity.terminalInfo.weight, activity.terminalInfo.gender);
			NetClient.sendAsync(activity.handler, params, activity.getApplicationContext());
		} catch (Exception e) {
		}
	}
}
