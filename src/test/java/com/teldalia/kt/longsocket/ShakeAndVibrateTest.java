package com.teldalia.kt.longsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teldalia.kt.TrackerTestSupport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CWT frame codec (ShakeAndVibrate.Packet) against the tracker server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShakeAndVibrateTest {

	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	@Test
	public void framesGoBothWays() throws Exception {
		new ShakeAndVibrate(t.app, null, "127.0.0.1", t.server.socketPort(), "lily", "");
		try (Socket socket = new Socket("127.0.0.1", t.server.socketPort())) {
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			new ShakeAndVibrate.ConnectReq("lily", "lily2015").encode(out);
			ShakeAndVibrate.Packet login = ShakeAndVibrate.Packet.decode(in);
			assertTrue(login instanceof ShakeAndVibrate.ConnectRes);
			assertEquals("0", ((ShakeAndVibrate.ConnectRes) login).code);
			assertTrue(t.server.await("REQ", 1000).startsWith("REQ&1&1.0.2&lily&lily2015&Android "));

			// the heartbeat is an empty frame, echoed
			new ShakeAndVibrate.PingReq().encode(out);
			assertEquals("", ShakeAndVibrate.Packet.decode(in).cmd);
			assertEquals("", t.server.await("", 1000));

			// a reply longer than 255 bytes: the length spans two bytes
			new ShakeAndVibrate.QueryWearerReq("42").encode(out);
			assertTrue(ShakeAndVibrate.Packet.decode(in) instanceof ShakeAndVibrate.QueryWearerRsp);
			assertEquals("Q_WEARER&42", t.server.await("Q_WEARER", 1000));
		}
	}
}
