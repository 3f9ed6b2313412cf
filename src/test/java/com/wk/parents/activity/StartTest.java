package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;
import com.wk.parents.utils.UesrInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	@Test
	public void firstRunShowsTheGuideWhoseTickGatesTheLogin() {
		Activity guide = Campus.launch();
		assertEquals(LoadingActivity.class, guide.getClass());

		Campus.click(guide, R.id.iv_check);
		Campus.click(guide, R.id.btn_lading);
		assertEquals(null, shadowOf(guide).getNextStartedActivity());
		assertTrue(Campus.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("请查看助学通相关协议，并同意后才能体验!"));

		Campus.click(guide, R.id.tv_xiyi);
		Activity agreement = Campus.next(guide);
		assertEquals(AgreementActivity.class, agreement.getClass());
		assertTrue(Campus.texts(agreement.getWindow().getDecorView()).get(2).contains("助学通"));

		Campus.click(guide, R.id.iv_check);
		Campus.click(guide, R.id.btn_lading);
		assertEquals(LoginActivity.class, Campus.next(guide).getClass());
	}

	@Test
	public void laterRunsGoStraightToLogin() {
		UesrInfo.first = "first";
		UesrInfo.savefirst();
		assertEquals(LoginActivity.class, Campus.launch().getClass());
	}
}
