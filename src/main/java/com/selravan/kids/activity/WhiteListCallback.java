/*
 * Action callback for type-2 entries in the menu shown when isowner is not 0. Cancel shows the
 * loading dialog and sends DeleteWhiteListParams for the entry's memberId. Confirm opens a
 * RelationInputDialog that reports its input to WhiteListEditCallback, and dismiss does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.ActionCallback;
import com.selravan.kids.extra.dialog.RelationInputDialog;
import com.selravan.kids.extra.net.DeleteWhiteListParams;

final class WhiteListCallback implements ActionCallback {
	final FamilyMemberInfo item;

	final String name;

	final MemberLongClickListener parent;

	WhiteListCallback(MemberLongClickListener parent,
			FamilyMemberInfo item, String name) {

		this.parent = parent;

		this.item = item;

		this.name = name;
	}

	public void onCancel() {
		this.parent.activity.loadingDialog.show();
		NetClient.sendAsync(this.parent.activity.requestHandler,
				new DeleteWhiteListParams(AppConfig.userKey, AppConfig.userId,
						this.parent.activity.terminal.terminalid,
						this.item.memberId), this.parent.activity.getApplicationContext());
	}

	public void onConfirm() {
		// The dialog is kept in activity.addMemberDialog, and its fields are filled with the
		// entry's relation and number only after show().
		this.parent.activity.addMemberDialog = new RelationInputDialog(
				this.parent.activity, new WhiteListEditCallback(this),
				this.parent.activity.inputMethodManager,
				this.parent.activity.terminalName, this.name);
		parent.activity.addMemberDialog.show();
		parent.activity.addMemberDialog.fillFields(this.item.relation,
				this.item.number);
	}

	public void onDismiss() {
	}
}
