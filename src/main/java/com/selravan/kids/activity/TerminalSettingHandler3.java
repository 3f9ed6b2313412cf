/*
 * Dispatches replies for the terminal settings screen by msg.what. It updates the activity's
 * fields, shared state in AppConfig, and the cached terminal entry found by
 * TerminalSettingCenterActivity.findTerminal. Reply branches apply their change only on result
 * code 0, and most of them toast a network hint when the reply is null. The avatar branch differs:
 * its obj is the uploaded image URL itself rather than a reply string.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.GetUserTerminalListParams;
import com.selravan.kids.extra.net.GetUserTerminalListResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.viewpager.QrCodePage;
import com.selravan.kids.extra.viewpager.SettingPage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TerminalSettingHandler3 extends StoppableHandler
{
	final TerminalSettingCenterActivity activity;

	TerminalSettingHandler3(TerminalSettingCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1000: // 上传头像
		{
			activity.waitDialog.dismiss();
			
			final String imageUrl = (String) msg.obj;
			// The URL is stored per bound terminal under its userterminalid followed by "icon",
			// and then the head image is refreshed.
			ConfigPrefs.putString2(activity.getApplicationContext(), activity.terminal.userterminalid + "icon", imageUrl);

			// 并刷新UI
			activity.refreshHeadImage();
			
			AppConfig.terminalInfoChanged = true;// 头像更改标记
			break;
		}
		case 10: // 弹打开软键盘
			activity.inputMethodManager.showSoftInput(activity.editText, 2);
			break;
		case 1004: // 更新管理员
		{
			final String result = (String) msg.obj;
			if (result != null && NetClient.parseResultCode(result) == 0)
			{
				final List<TerminalListResult> list = NetClient.parseResultType(new TerminalListTypeToken2(this).getType(), result);
				final Iterator<TerminalListResult> iterator = list.iterator();

				// The loop stops at the first entry with this terminal's id. flag is set only if
				// that entry's owner state differs, so an unchanged reply redraws nothing.
				boolean flag = false;
				while (iterator.hasNext())
				{
					final TerminalListResult terminalListResult = iterator.next();
					if (activity.terminal.terminalid.equals(terminalListResult.terminalid)) // 遍历本地的list和服务器返回的list比较字段
					{
						if (activity.terminal.isowner != terminalListResult.isowner) // 是否有改变
						{
							flag = true;
							activity.terminal.isowner = terminalListResult.isowner;

							// The cached terminal entry is updated too, so anything reading that
							// entry sees the new owner state.
							TerminalSettingCenterActivity.findTerminal(activity.terminal.terminalid).isowner = activity.terminal.isowner;
						}
						break;
					}
				}

				if (flag) // 刷新
				{
					// 管理员
					((SettingPage) activity.pages.get(1)).setMode(activity.terminal.isowner);
					if (activity.terminal.isowner == 1)
					{
						// Becoming owner triggers a member-list request, whose reply comes back to
						// this handler.
						NetClient.sendAsync(this, new GetUserTerminalListParams(AppConfig.userKey, AppConfig.userId, activity.terminal.terminalid),
								activity.getApplicationContext());
						// machinetype falls back to 0 when no configuration has been loaded yet.
						activity.guideText.setText("您是" + TerminalUtils.getTypeName(activity.terminalConfig != null ? activity.terminalConfig.machinetype : 0) + "的管理员，享有关机、移交管理员、成员管理等特权");
					} else
					{
						activity.guideText.setText("");
					}
				}
			}
			break;
		}
		case 1046: // 获取成员
		{
			final String result = (String) msg.obj;
			if (result != null && NetClient.parseResultCode(result) == 0)
			{
				activity.otherFollowers = NetClient.parseResult(GetUserTerminalListResult.class, result).terminaluserlist;
				if (activity.otherFollowers == null)
				{
					// This way otherFollowers is never set to null here; on a failed reply the
					// previous value stays.
					activity.otherFollowers = new ArrayList<>();
				}
			}
			break;
		}
		case 1053: // 设置低电量推送开关
		{
			activity.waitDialog.dismiss();
			final String result = (String) msg.obj;
			if (result != null)
			{
				if (NetClient.parseResultCode(result) == 0)
				{
					// 设置监听器为null
					activity.smsSwitch.setOnCheckedChangeListener(null);
					// The switch is flipped with its listener removed, because SmsCheckedListener
					// would otherwise undo the change and call smsCheckedChanged again.
					activity.smsSwitch.setChecked(!activity.smsSwitch.isChecked());
					activity.smsSwitch.setOnCheckedChangeListener(new SmsCheckedListener(this));
					// 设置完成后再设置成监听器，防止这次的操作再次触发
					if (activity.smsSwitch.isChecked())
					{
						// This needs a configuration for this terminal to be present in
						// AppConfig.terminalConfigs already, which the 1005 branch stores there.
						AppConfig.terminalConfigs.get(activity.terminal.terminalid).smsopen = 1;
						ToastUtil.showShort(activity.getApplicationContext(), "低电或紧急情况, 发送短信通知");
					} else
					{
						AppConfig.terminalConfigs.get(activity.terminal.terminalid).smsopen = 0;
						ToastUtil.showShort(activity.getApplicationContext(), "低电或紧急情况, 不发送短信通知");
					}
				}
			} else
			{
				ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			}
			break;
		}
		case 1037:
		{
			activity.waitDialog.dismiss();
			final String result = (String) msg.obj;
			if (result != null)
			{
				if (NetClient.parseResultCode(result) == 0)
				{
					// On success the edited copy becomes the saved info and edited is cleared;
					// finishAfterSave decides whether the screen then closes.
					activity.edited = false;
					ToastUtil.showShort(activity.getApplicationContext(), "资料保存成功");

					activity.userTerminalInfo = activity.editedInfo;

					AppConfig.terminalInfoChanged = true; // 修改了
					activity.refreshHeadImage(); // 刷新UI
					if (activity.finishAfterSave)
					{
						activity.finish(); // 保存后finish
					}
				}
			} else
			{
				ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			}

			// This runs on every outcome (success, failure or no reply) and comes after any finish
			// call above.
			TerminalSettingCenterActivity.finishSave(activity);
			
			break;
		}
		case 1005: // 依据终端ID查询终端配置信息
		{
			activity.waitDialog.dismiss();

			final String result = (String) msg.obj;
			if (result != null)
			{
				if (NetClient.parseResultCode(result) == 0)
				{
					activity.terminalConfig = NetClient.parseResult(TerminalConfigResult.class, result);
					// The configuration is kept in three places: on the activity, in the shared
					// map keyed by terminal id, and as a JSON copy in preferences keyed by
					// userterminalid.
					AppConfig.terminalConfigs.put(activity.terminal.terminalid, activity.terminalConfig);
					ConfigPrefs.putString2(activity.getApplicationContext(), "TerminalConfigParams" + activity.terminal.userterminalid,
							new Gson().toJson(activity.terminalConfig)); // 存一份放到sp里面缓存
					((QrCodePage) activity.pages.get(1)).showConfig(activity.terminalConfig); // 显示配置信息
				}
			} else
			{
				ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			}
			break;
		}
		case 1007: // 终端解绑
		{
			activity.waitDialog.dismiss();

			final String result = (String) msg.obj;
			if (result != null)
			{
				if (NetClient.parseResultCode(result) == 0)
				{
					AppConfig.terminalUnbound = true;
					activity.finish();
				}
			} else
			{
				ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			}
			break;
		}
		case 1038: // 移交管理员
		{
			activity.waitDialog.dismiss();

			final String result = (String) msg.obj;
			if (result != null)
			{
				if (NetClient.parseResultCode(result) == 0)
				{
					ToastUtil.showShort(activity.getApplicationContext(), "移交管理员成功");
					((SettingPage) (activity.pages.get(1))).setMode(0);
					activity.terminal.isowner = 0;
					TerminalSettingCenterActivity.findTerminal(activity.terminal.terminalid).isowner = 0;// 设置标识符
				}
			} else
			{
				ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			}
			break;
		}
		default:
			break;
		}
	}
}
