package com.teldalia.kt.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.teldalia.kt.TrackerTestSupport;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.utils.Test62;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A watch's position link that comes by SMS is placed by the server from its base stations. */
@RunWith(RobolectricTestRunner.class)
public class SmsRecevierTest {

	private static final String IMEI = "860860000000101";

	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	/** An SMS as the radio delivers it: a GSM SMS-DELIVER PDU with UCS-2 text. */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0x00); // no service centre
		b.write(0x04); // SMS-DELIVER
		b.write(from.length());
		b.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			b.write(Integer.parseInt(digits.substring(i + 1, i + 2) + digits.charAt(i), 16));
		}
		b.write(0x00); // protocol
		b.write(0x08); // UCS-2
		b.write(new byte[] { 0x61, 0x30, 0x20, 0x21, 0x43, 0x00, 0x00 }, 0, 7);
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		b.write(ud.length);
		b.write(ud, 0, ud.length);
		return b.toByteArray();
	}

	@Test
	public void positionLinkIsPlacedByTheServer() throws Exception {
		// the watch's base stations: imei in 3 parts, mcc, mnc, then lac-cell-signal
		String lbs = Test62.to62Slb("860860-38122-000000101-1cc-0-27bd-1248-8c");
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu("1065800001", "位置:tr.tracker.example/?x=" + lbs + "&s=1&160302083000-85") });
		t.app.sendOrderedBroadcast(sms, null);

		t.waitFor(() -> LoveAroundDataBase.getInstance(t.app).queryLastLocationInfo(IMEI).getLat() != 0, 10000);
		LastLocation placed = LoveAroundDataBase.getInstance(t.app).queryLastLocationInfo(IMEI);
		assertEquals(22.5431, placed.getLat(), 1e-6);
		assertEquals(114.0579, placed.getLon(), 1e-6);
		assertEquals("160302083000", placed.getTime());
		assertEquals(22.5431, t.server.tracker(IMEI).getDouble("lat"), 1e-6);
	}
}
