package com.teldalia.kt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** For the settings tests: the seeded tracker, clicks on what a screen shows, the confirmation dialog. */
public class TrackerSession {

	/** lily's child Xiaoming wears this tracker (stubs/data/tracker.json). */
	public static final String IMEI = "860860000000101";

	/** Clicks the view that shows this text, as a finger would. */
	public static void click(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("no view shows " + text);
		}
		v.performClick();
	}

	public static void click(Activity a, int textId) {
		click(a.getWindow().getDecorView(), a.getString(textId));
	}

	/** Clicks OK in the dialog in front (ConfirmDialog). */
	public static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dcon_ok).performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
