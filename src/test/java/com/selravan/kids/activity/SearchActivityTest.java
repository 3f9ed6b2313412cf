package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.selravan.kids.KidsHost;
import com.selravan.kids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The place search of the fence editor, on the POI search stand-in (which finds no place). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void searchesTheKeywordInTheCity() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		activity.findViewById(R.id.title_bar_right_iv).performClick();
		assertEquals("请输入关键字", KidsHost.lastToast());

		((EditText) activity.findViewById(R.id.searchCityEdit)).setText("学校");
		activity.findViewById(R.id.title_bar_right_iv).performClick();
		waitFor(() -> !activity.loadingDialog.isShowing());
		assertEquals("未检索到结果", KidsHost.lastToast());
		assertEquals(0, activity.resultListView.getAdapter().getCount());
	}
}
