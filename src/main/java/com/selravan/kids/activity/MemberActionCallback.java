/*
 * Action callback used when isowner is 0. Confirm and cancel are allowed only when the pressed
 * entry's number equals the activity's username; for anyone else each shows a refusal toast.
 * Confirm opens a relation edit dialog that reports to MemberNameEditCallback, cancel calls
 * showUnfollowDialog, and dismiss does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.ActionCallback;
import com.selravan.kids.extra.dialog.RelationDialog;

final class MemberActionCallback implements ActionCallback {
	final FamilyMemberInfo item;

	final String name;

	final MemberLongClickListener parent;

	MemberActionCallback(MemberLongClickListener parent,
			FamilyMemberInfo item, String name) {

		this.parent = parent;

		this.item = item;

		this.name = name;
	}

	public void onCancel() {
		// equals is called on username, so username must not be null here.
		if (this.parent.activity.username.equals(this.item.number)) {
			NewFamilySettingActivity.showUnfollowDialog(this.parent.activity);
		} else {
			ToastUtil.showShort(this.parent.activity.getApplicationContext(),
					"只有管理员才能删除");
		}
	}

	public void onConfirm() {
		if (this.parent.activity.username.equals(this.item.number)) {
			RelationDialog dialog = new RelationDialog(this.parent.activity,
					this.name, this.parent.activity.terminalName,
					new MemberNameEditCallback(this), this.item.relation);
			dialog.show();
		} else {
			ToastUtil.showShort(this.parent.activity.getApplicationContext(),
					"只有管理员才能编辑");
		}
	}

	public void onDismiss() {
	}
}
