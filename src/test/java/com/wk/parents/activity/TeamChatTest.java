package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import server.campus.CampusData;
import server.campus.CampusServer;

/** The chat with the app's team: its messages, a text and a photo sent through the Qiniu stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	@Test
	public void showsTheMessagesAndSendsATextAndAPhoto() {
		Campus.login("13800138000", "zxt123");
		Activity team = Campus.start(new Intent(RuntimeEnvironment.getApplication(), NewTeamActivity.class));
		ListView list = ((PullToRefreshListView) team.findViewById(R.id.list_team)).getRefreshableView();
		Campus.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertTrue(Campus.texts(list).contains("您好，欢迎使用助学通，有问题请在这里留言。"));

		Campus.type(team, R.id.et_context, "孩子的作业在哪里看？");
		Campus.click(team, R.id.btn_send);
		Campus.waitFor(() -> list.getAdapter().getCount() == 3);
		JsonObject sent = server.data().find("team", "id", "2");
		assertEquals("10000001", CampusData.str(sent, "sender"));
		assertEquals("孩子的作业在哪里看？", CampusData.str(sent, "content"));
		assertTrue(Campus.texts(list).contains("孩子的作业在哪里看？"));

		MeProfileTest.pickPhoto(team, R.id.btn_photo);
		Campus.waitFor(() -> server.data().find("team", "id", "3") != null && list.getAdapter().getCount() == 4);
		// the attachment as the app sends it: a JSON array of the upload's address
		String photo = CampusData.str(server.data().find("team", "id", "3"), "attachments").replace("\\/", "/");
		assertTrue(photo, photo.startsWith("[\"" + server.url() + "/files/"));
		assertTrue(server.data().files.get(photo.substring(photo.lastIndexOf('/') + 1, photo.length() - 2)).length > 0);
	}
}
