/*
 * Action callback that MemberLongClickListener builds for type-0 members when isowner is not 0.
 * Confirm passes the member's number to confirmTransferOwner, cancel opens a relation edit dialog,
 * and dismiss shows the loading dialog and sends a kick request for that member's number on the
 * activity's terminal.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.ActionCallback;
import com.selravan.kids.extra.dialog.RelationDialog;
import com.selravan.kids.extra.net.KickTermimalUserParams;

final class KickMemberCallback implements ActionCallback {
	final MemberLongClickListener parent;

	final FamilyMemberInfo item;

	final String name;

	KickMemberCallback(MemberLongClickListener parent,
			FamilyMemberInfo item, String name) {

		this.parent = parent;

		this.item = item;

		this.name = name;
	}

	public void onCancel() {
		// The dialog opens on the member's current relation and hands the entered text to
		// KickMemberEditCallback.
		RelationDialog dialog = new RelationDialog(this.parent.activity,
				this.name, this.parent.activity.terminalName,
				new KickMemberEditCallback(this), item.relation);
		dialog.show();
	}

	public void onConfirm() {
		NewFamilySettingActivity.confirmTransferOwner(this.parent.activity,
				this.item.number);
	}

	public void onDismiss() {
		this.parent.activity.loadingDialog.show();
		// The kick names the member by number and the terminal by terminalid; the reply goes to
		// the activity's requestHandler.
		KickTermimalUserParams params = new KickTermimalUserParams(this.item.number, AppConfig.userKey, AppConfig.userId, this.parent.activity.terminal.terminalid);
		NetClient.sendAsync(this.parent.activity.requestHandler,
				params, this.parent.activity.getApplicationContext());
	}
}
