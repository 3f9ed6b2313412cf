/*
 * Offers two buttons: a gallery pick (request code 2) or a camera capture that writes to IMG.jpg
 * on external storage (request code 1), both started from ActivityAddChild so its onActivityResult
 * gets the result; the dialog closes after either.
 */
package com.teldalia.kt.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.teldalia.kt.ActivityAddChild;
import com.teldalia.kt.R;
import com.teldalia.kt.utils.Utils;

import java.io.File;

public class SelectImageDialog extends Dialog implements View.OnClickListener{

	private ActivityAddChild context;
	File tempFile;
	
	public SelectImageDialog(ActivityAddChild context) {
		super(context,R.style.CustomProgressDialog);
		this.context = context;
		// Camera output target, passed to the capture intent.
		tempFile=new File(Environment.getExternalStorageDirectory(),"IMG.jpg");
		setCancelable(false);
		// The two literals differ, so the default select_image_dialog layout is always the one
		// set.
		if ("ktwangK".equals("Mongolia")) {
			setContentView(R.layout.select_image_dialog_mongolia);
		} else {
			setContentView(R.layout.select_image_dialog);
		}
		WindowManager.LayoutParams params = getWindow().getAttributes();
		Utils.setParams(params, context, 0.4, 0.8);
		findViewById(R.id.sid_location).setOnClickListener(this);
		findViewById(R.id.sid_carmea).setOnClickListener(this);
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sid_location) {
			Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			context.startActivityForResult(intent, 2);
		} else if (id == R.id.sid_carmea) {
			Intent carmeaIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera save the full image to tempFile instead of returning
			// only a thumbnail.
			carmeaIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			context.startActivityForResult(carmeaIntent, 1);
		}
		this.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back still closes the dialog even though setCancelable(false) stops automatic
			// cancelling.
			this.dismiss();
			return false;
		} else {
			return  super.onKeyDown(keyCode, event);
		}
	}

}
