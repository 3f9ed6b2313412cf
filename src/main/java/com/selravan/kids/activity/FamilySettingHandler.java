/*
 * Dispatches asynchronous replies for the family settings activity by message.what, reading each
 * reply string from message.obj and using it only when NetClient.parseResultCode returns 0. Cases
 * that carry data (terminal list, terminal config, white list, watcher list) update fields on the
 * activity or caches in AppConfig. Cases that follow a change call loadFamilyMembers on success,
 * and on failure or a null reply dismiss the loading dialog and show a toast. The activity's
 * configPending flag links the reply case that checks it to a follow-up delete-terminal request.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.DeleteTerminalParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;

import java.util.Iterator;
import java.util.List;

final class FamilySettingHandler extends StoppableHandler {
	final NewFamilySettingActivity activity;

	FamilySettingHandler(NewFamilySettingActivity activity) {

		this.activity = activity;
	}

	/**
	 * Every case ends in a return, so no case falls into the next one.
	 */
	public void handleMessage(Message message) {
		String result;
		List terminalList;
		switch (message.what) {
		case 1004:
			result = (String) message.obj;
			// A null reply or a non-zero result code leaves the activity's terminal unchanged.
			if (result != null && NetClient.parseResultCode(result) == 0) {
				// The TerminalListType token carries the element type that
				// List<TerminalListResult> loses at runtime, so Gson can build typed elements.
				terminalList = NetClient.parseResultType(new TerminalListType(this).getType(), result);
				Iterator iterator = terminalList.iterator();

				while (iterator.hasNext()) {
					TerminalListResult item = (TerminalListResult) iterator.next();
					// Only the entry with the same terminalid counts: the loop stops at the first
					// match, and if there is no match nothing changes.
					if (this.activity.terminal.terminalid.equals(item.terminalid)) {
						if (this.activity.terminal.isowner != item.isowner) {
							this.activity.terminal.isowner = item.isowner;
							// The new flag goes to both the activity's terminal and the object
							// findTerminalById returns, so the two agree; e.g. a server isowner of
							// 1 over a local 0 sets both to 1.
							NewFamilySettingActivity.findTerminalById(this.activity.terminal.terminalid).isowner = this.activity.terminal.isowner;
						}
						break;
					}
				}
			}

			return;
		case 1005:
			result = (String) message.obj;
			if (result != null && NetClient.parseResultCode(result) == 0) {
				// Kept on the activity and cached under the terminal id; TransferOwnerCallback
				// later reads imei from this field.
				this.activity.terminalConfig = NetClient.parseResult(
						TerminalConfigResult.class, result);
				AppConfig.terminalConfigs.put(this.activity.terminal.terminalid,
						this.activity.terminalConfig);
				return;
			}

			return;
		case 1007:
			// The loading dialog closes whatever the reply; on success AppConfig.terminalDeleted
			// is set before finish() is called.
			this.activity.loadingDialog.dismiss();
			result = (String) message.obj;
			if (result != null) {
				if (NetClient.parseResultCode(result) == 0) {
					AppConfig.terminalDeleted = true;
					this.activity.finish();
				}

				return;
			} else {
				ToastUtil.showShort(this.activity.getApplicationContext(), "请检查网络连接");
			}

			return;
		case 1021:
			result = (String) message.obj;
			if (result != null && NetClient.parseResultCode(result) == 0) {
				// The member list is refreshed on both paths, so a missing or failed reply still
				// redraws from whatever whiteList already holds.
				this.activity.whiteList = NetClient.parseResultType(new WhiteListType(this).getType(), result);
				this.activity.refreshMemberList();
				return;
			} else {
				this.activity.refreshMemberList();
				return;
			}
		case 1022:
			result = (String) message.obj;
			if (result != null) {
				// On success the loading dialog stays up while loadFamilyMembers runs; a failed
				// code or a null reply dismisses it and shows a toast. The next three similar
				// cases follow the same pattern, each with its own failure text.
				if (NetClient.parseResultCode(result) == 0) {
					this.activity.loadFamilyMembers();
				} else {
					this.activity.loadingDialog.dismiss();
					ToastUtil.showShort(this.activity.getApplicationContext(), "添加失败");
				}

				return;
			} else {
				this.activity.loadingDialog.dismiss();
				ToastUtil.showShort(this.activity.getApplicationContext(), "请检查网络连接");
			}

			return;
		case 1023:
			result = (String) message.obj;
			if (result != null) {
				if (NetClient.parseResultCode(result) == 0) {
					this.activity.loadFamilyMembers();
				} else {
					this.activity.loadingDialog.dismiss();
					ToastUtil.showShort(this.activity.getApplicationContext(), "修改失败");
				}

				return;
			} else {
				this.activity.loadingDialog.dismiss();
				ToastUtil.showShort(this.activity.getApplicationContext(), "请检查网络连接");
			}

			return;
		case 1024:
			result = (String) message.obj;
			if (result != null) {
				if (NetClient.parseResultCode(result) == 0) {
					this.activity.loadFamilyMembers();
				} else {
					this.activity.loadingDialog.dismiss();
					ToastUtil.showShort(this.activity.getApplicationContext(), "删除失败");
				}

				return;
			} else {
				this.activity.loadingDialog.dismiss();
				ToastUtil.showShort(this.activity.getApplicationContext(), "请检查网络连接");
			}

			return;
		case 1038:
			result = (String) message.obj;
			if (result != null) {
				if (NetClient.parseResultCode(result) == 0) {
					// WatcherItemClickListener sets configPending before calling
					// confirmTransferOwner; when it is set, a successful reply here is followed by
					// a DeleteTerminalParams request for the same terminal, answered to
					// requestHandler.
					if (this.activity.configPending) {
						DeleteTerminalParams params = new DeleteTerminalParams(
								AppConfig.userKey, AppConfig.userId,
								this.activity.terminal.terminalid);
						NetClient.sendAsync(this.activity.requestHandler,
								params, this.activity.getApplicationContext());
					} else {
						// Otherwise isowner drops to 0 in both the activity's terminal and the
						// object findTerminalById returns, and the members reload.
						this.activity.terminal.isowner = 0;
						NewFamilySettingActivity.findTerminalById(this.activity.terminal.terminalid).isowner = 0;
						this.activity.loadFamilyMembers();
					}
				} else {
					this.activity.loadingDialog.dismiss();
				}
			} else {
				this.activity.loadingDialog.dismiss();
				ToastUtil.showShort(this.activity.getApplicationContext(), "请检查网络连接");
			}

			// Cleared on every path of this case, including failure, so a later reply of the same
			// kind does not send the delete.
			this.activity.configPending = false;
			return;
		case 1051:
			result = (String) message.obj;
			if (result != null) {
				if (NetClient.parseResultCode(result) == 0) {
					this.activity.loadFamilyMembers();
				} else {
					this.activity.loadingDialog.dismiss();
					ToastUtil.showShort(this.activity.getApplicationContext(), "删除失败");
				}

				return;
			} else {
				this.activity.loadingDialog.dismiss();
				ToastUtil.showShort(this.activity.getApplicationContext(), "请检查网络连接");
			}

			return;
		case 1058:
			result = (String) message.obj;
			if (result != null && NetClient.parseResultCode(result) == 0) {
				this.activity.watcherList = NetClient.parseResultType(new WatcherListType(this).getType(), result);
				this.activity.refreshMemberList();
				return;
			} else {
				this.activity.refreshMemberList();
				return;
			}
		case 1063:
			result = (String) message.obj;
			if (result != null) {
				if (NetClient.parseResultCode(result) == 0) {
					this.activity.loadFamilyMembers();
					// updateParams holds the last relation edit sent by the edit callbacks; on
					// success its relation is copied into the cached terminalInfos entry for its
					// terminal, if that entry exists.
					if (this.activity.updateParams != null) {
						QueryUserTerminalInfoResult info = AppConfig.terminalInfos
								.get(this.activity.updateParams.getTerminalid());
						if (info != null) {
							info.relation = this.activity.updateParams
									.getRelation();
						}
					}
				} else {
					this.activity.loadingDialog.dismiss();
					ToastUtil.showShort(this.activity.getApplicationContext(), "修改失败");
				}

				return;
			} else {
				this.activity.loadingDialog.dismiss();
				ToastUtil.showShort(this.activity.getApplicationContext(), "请检查网络连接");
			}

			return;
		default:
			return;
		}
	}
}
