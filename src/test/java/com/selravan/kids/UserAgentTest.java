package com.selravan.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {

	private static void refused(String phone, String channel) {
		try {
			new UserAgent(phone, channel);
			fail(phone + "/" + channel + " accepted");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void takesAnElevenDigitPhoneAndAChannelOfAtMostSixteen() {
		assertEquals("a-company-with-a", new UserAgent("13800138000", "a-company-with-a-long-name").getChannel());
		refused("1380013800", "c");
		refused("13800138000", "");
	}
}
