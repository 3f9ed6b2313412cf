/*
 * Shows styled toasts through one Toast that is reused. The first call creates it and fixes its
 * position from the shorts argument. Later calls keep that Toast and only put in a new text view.
 */
package com.wk.parents.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.miretor.android.smartcampus.cn.R;

public class CustomizeToast {

	private Context context;
	private Toast toast;

	public CustomizeToast(Context context) {
		this.context = context;
	}

	public final void SetToastShow(String contentString, int shorts) {
		// Position is set only when the toast is first created. For example, a first call with 2
		// puts it at the top, and a later call with 0 still shows it at the top.
		if (toast == null) {
			toast = Toast.makeText(context, contentString, Toast.LENGTH_LONG);
			float mY = toast.getYOffset();
			float mX = toast.getXOffset();

			// 0 means bottom-centre with the default offsets, 1 means screen centre, and 2 means
			// top with a y offset of 30. Any other value keeps the default gravity.
			switch (shorts) {
				case 0:
					toast.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.BOTTOM, (int) mX, (int) mY);
					break;
				case 1:
					toast.setGravity(Gravity.CENTER, (int) mX, (int) mY);
					break;
				case 2:
					toast.setGravity(Gravity.CENTER | Gravity.TOP, (int) mX, 30);
					break;
				default:
					break;
			}
		}
		// A new view is built on each call and replaces the toast's view, so this text is what
		// gets displayed.
		TextView textView = new TextView(context);
		textView.setTextColor(context.getResources().getColor(R.color.white));
		textView.setTextSize(17);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.loading_bar_border);
		textView.setText(contentString);
		textView.setPadding(22, 8, 22, 8);
		toast.setView(textView);
		toast.show();
	}

	public final void SetToastShow(String contentString) {
		// Defaults to bottom placement, but only if this call creates the toast.
		SetToastShow(contentString, 0);
	}
}
