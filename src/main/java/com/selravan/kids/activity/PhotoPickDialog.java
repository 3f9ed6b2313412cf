/*
 * Bottom-anchored picker dialog with album, camera and cancel buttons, as wide as
 * AppConfig.screenWidth. The album and camera buttons use touch listeners that call back into the
 * activity through the activity field and close the dialog. The cancel button only closes it.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

public final class PhotoPickDialog extends Dialog {
	Button albumButton;
	Button cameraButton;
	final TerminalSettingCenterActivity activity;

	public PhotoPickDialog(TerminalSettingCenterActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before setContentView, or the window rejects the feature request.
		requestWindowFeature(1);

		setContentView(R.layout.selravan_mybuttondialog);

		Window window = getWindow();

		// Bottom gravity plus the full screen width make the dialog appear along the bottom edge
		// of the screen.
		window.setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		// Using screenWidth rather than the dialogWidth of the other dialogs makes this one span
		// the full width.
		layoutParams.width = AppConfig.screenWidth;
		window.setAttributes(layoutParams);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.albumButton = ((Button) findViewById(R.id.button_album));
		this.albumButton.setOnTouchListener(new AlbumTouchListener(this));
		this.cameraButton = ((Button) findViewById(R.id.button_camera));
		this.cameraButton.setOnTouchListener(new CameraTouchListener(this));

		findViewById(R.id.cancel_btn).setOnClickListener(
				new CancelClickListener(this));
	}
}
