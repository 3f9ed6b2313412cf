package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalia.kt.beens.Child;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCheckChildTest {

	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
		t.login("lily", "lily2015");
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	@Test
	public void showsTheChildAndOpensTheEditor() throws Exception {
		Child child = ActivityPager.listChild.get(0);
		Intent intent = new Intent(t.app, ActivityCheckChild.class).putExtra("child", child);
		ActivityCheckChild a = Robolectric.buildActivity(ActivityCheckChild.class, intent).setup().get();
		assertEquals("Xiaoming", ((TextView) a.findViewById(R.id.cc_name)).getText().toString());
		assertEquals("2008-05-01", ((TextView) a.findViewById(R.id.cc_brith)).getText().toString());
		assertEquals("130cm", ((TextView) a.findViewById(R.id.cc_height)).getText().toString());
		assertEquals(TrackerSession.IMEI, ((TextView) a.findViewById(R.id.cc_imei)).getText().toString());
		assertEquals(a.getString(R.string.boy_text), ((TextView) a.findViewById(R.id.cc_sex_text)).getText().toString());

		a.findViewById(R.id.cdif_edit).performClick();
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ActivityAddChild.class.getName(), edit.getComponent().getClassName());
		assertEquals(TrackerSession.IMEI, ((Child) edit.getSerializableExtra("child")).getImei());
	}

	@Test
	public void aGirlIsShownWithTheGirlPicture() throws Exception {
		Child child = ActivityPager.listChild.get(0);
		child.setSex(0);
		Intent intent = new Intent(t.app, ActivityCheckChild.class).putExtra("child", child);
		ActivityCheckChild a = Robolectric.buildActivity(ActivityCheckChild.class, intent).setup().get();
		assertEquals(a.getString(R.string.girl_text), ((TextView) a.findViewById(R.id.cc_sex_text)).getText().toString());
		assertEquals(R.drawable.girl, shadowOf(((ImageView) a.findViewById(R.id.cc_sex_image)).getDrawable()).getCreatedFromResId());
	}
}
