/*
 * Maps the three rule radio buttons of SafeCommitActivity to notice codes and refreshes the rule
 * description.
 */
package com.selravan.kids.activity;

import android.widget.RadioGroup;

import com.selravan.kids.R;

final class SafeRuleCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final SafeCommitActivity activity;
	
	SafeRuleCheckedListener(SafeCommitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The codes do not follow button order: button 1 gives 3, button 2 gives 1 and button 3
		// gives 2. Any other id leaves notice and the text unchanged.
		if (checkedId == R.id.safezoom_rule_radioBtn1) {
			activity.notice = 3;
			activity.ruleText.setText(activity.getCautionRule());
			return;
		} else if (checkedId == R.id.safezoom_rule_radioBtn2) {
			activity.notice = 1;
			activity.ruleText.setText(activity.getCautionRule());
			return;
		} else if (checkedId == R.id.safezoom_rule_radioBtn3) {
			activity.notice = 2;
			activity.ruleText.setText(activity.getCautionRule());
			return;
		}
	}
}
