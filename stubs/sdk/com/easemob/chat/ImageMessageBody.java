/*
 * Stand-in for the Easemob chat SDK's ImageMessageBody. There is no chat server to upload to:
 * the image stays at its local path on this device.
 */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
	private final String localUrl;

	public ImageMessageBody(File imageFile) {
		localUrl = imageFile.getAbsolutePath();
	}

	public String getLocalUrl() {
		return localUrl;
	}
}
