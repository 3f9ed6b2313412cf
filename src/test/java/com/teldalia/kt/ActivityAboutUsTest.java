package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About us with its links: the user agreement (an asset), feedback, the website; and Contact us. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAboutUsTest {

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
	public void opensTheAgreementFeedbackAndWebsite() throws Exception {
		ActivityAboutUs a = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.rl_check_updata).getVisibility());

		a.findViewById(R.id.rl_user_agressment).performClick();
		Intent agreement = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityUserAgreement.class.getName(), agreement.getComponent().getClassName());
		ActivityUserAgreement shown = Robolectric.buildActivity(ActivityUserAgreement.class, agreement).setup().get();
		WebView web = (WebView) shown.findViewById(R.id.user_agreenment);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/agreement_abroad.html", url);
		try (InputStream in = t.app.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("User agreement"));
		}

		a.findViewById(R.id.rl_back_info).performClick();
		assertEquals(ActivityUserInfoBack.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_abardeen_net).performClick();
		assertEquals("http://www.maker.example/en/", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void contactUsOpensTheWebsiteAndDialsTheServicePhone() throws Exception {
		ActivityContactUs a = Robolectric.buildActivity(ActivityContactUs.class).setup().get();
		a.findViewById(R.id.rl_contact_us_gfwz).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.vendor-six.example/en/", web.getDataString());
		a.findViewById(R.id.rl_about_us_net_contact).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100003", dial.getDataString());
	}
}
