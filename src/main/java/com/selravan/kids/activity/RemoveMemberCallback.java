package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.ActionCallback;
import com.selravan.kids.extra.dialog.RelationDialog;

/**
 * Actions for a type 1 member when the user owns the terminal.
 */
final class RemoveMemberCallback implements ActionCallback {
	final FamilyMemberInfo item;

	final String name;

	final MemberLongClickListener parent;

	RemoveMemberCallback(MemberLongClickListener parent, String name,
			FamilyMemberInfo item) {

		this.parent = parent;

		this.name = name;

		this.item = item;
	}

	public void onCancel() {
		// With more than one watcher the transfer dialog is shown instead of unfollowing. This
		// reads watcherList, which the watcher-list reply sets.
		if (this.parent.activity.watcherList.size() > 1) {
			NewFamilySettingActivity.showTransferOwnerDialog(this.parent.activity);
		} else {
			NewFamilySettingActivity.showUnfollowDialog(this.parent.activity);
		}
	}

	public void onConfirm() {
		RelationDialog dialog = new RelationDialog(this.parent.activity,
				this.name, this.parent.activity.terminalName,
				new RemoveMemberEditCallback(this), this.item.relation);
		dialog.show();
	}

	public void onDismiss() {
	}
}
