package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TerminalInfoListToken extends
		TypeToken<List<QueryUserTerminalInfoResult>> {
	final MyMainActivity mainActivity;

	TerminalInfoListToken(MyMainActivity a) {
		mainActivity = a;
	}
}
