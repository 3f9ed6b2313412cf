package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selravan.kids.KidsHost;
import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.kids.KidsServer;

@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest {
	private KidsServer server;

	@Before
	public void setUp() throws Exception {
		server = KidsHost.startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void logsInAndLoadsTheWatches() {
		MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class,
				KidsHost.open("13800138000", "kidsdemo")).setup().get();
		waitFor(() -> AppConfig.terminalInfos.size() == 2);
		assertEquals("5f2c8e1a9b7d4c3e8f6a2b1c0d9e8f7a", AppConfig.userKey);
		assertEquals("2001", AppConfig.terminals.get(0).terminalid);
		assertEquals("小红", AppConfig.terminalInfos.get("2002").name);
		assertEquals(4, activity.gallerySize);
	}
}
