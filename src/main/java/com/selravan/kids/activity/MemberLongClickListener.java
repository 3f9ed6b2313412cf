/*
 * Builds the long-press menu for the family member list: finds the pressed member, names it, and
 * shows a MultiButtonDialog whose callback class depends on isowner and the member's type.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.dialog.MultiButtonDialog;

final class MemberLongClickListener implements AdapterView.OnItemLongClickListener {
	final NewFamilySettingActivity activity;

	MemberLongClickListener(NewFamilySettingActivity activity) {

		this.activity = activity;
	}

	/**
	 * Always returns false, so the long press is not reported as consumed.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int index,
			long id) {
		// the first list position is not a member entry
		final FamilyMemberInfo item = (FamilyMemberInfo) this.activity.members
				.get(index - 1);
		// An empty nickname falls back to the number; a null nickname is kept as the name, since
		// equals is called on the literal.
		final String name = "".equals(item.nickname) ? item.number : item.nickname;
		MultiButtonDialog dialog;
		// With isowner 0 any member gets a two-button MemberActionCallback menu. Otherwise the
		// type decides: 0 gets three buttons with KickMemberCallback, 1 and 2 get two buttons, and
		// any other type leaves dialog null so nothing is shown.
		if (this.activity.terminal.isowner == 0) {
			dialog = new MultiButtonDialog(this.activity, name,
					new MemberActionCallback(this, item, name), 2);
			dialog.setButtonTexts("编辑", "删除", null);
			dialog.show();
			return false;
		} else {
			dialog = null;
			switch (item.type) {
			case 0:
				dialog = new MultiButtonDialog(
						this.activity,
						name,
						new KickMemberCallback(this, item, name), 3);
				dialog.setButtonTexts("移交管理员", "编辑", "删除");
				break;
			case 1:
				dialog = new MultiButtonDialog(
						this.activity,
						name,
						new RemoveMemberCallback(this, name, item), 2);
				dialog.setButtonTexts("编辑", "删除", null);
				break;
			case 2:
				dialog = new MultiButtonDialog(
						this.activity,
						name,
						new WhiteListCallback(this, item, name), 2);
				dialog.setButtonTexts("编辑", "删除", null);
			default:
				break;
			}
			if (dialog != null) {
				dialog.show();
			}
			return false;
		}
	}
}
