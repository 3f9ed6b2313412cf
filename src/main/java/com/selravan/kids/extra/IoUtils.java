/*
 * Stream helpers: a buffered copy loop, and close methods that accept null and print an
 * IOException instead of throwing it.
 */
package com.selravan.kids.extra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

public final class IoUtils {
	public static void copy(InputStream is, OutputStream os) throws IOException {
		final byte bytes[] = new byte[1024 * 16];
		int count = 0;
		// Copies in 16 KB chunks until the end of the stream. Neither stream is flushed or closed
		// here.
		while ((count = is.read(bytes)) != -1) {
			os.write(bytes, 0, count);
		}
	}
	
	public static void closeWriter(Writer w){
		try {
			try {
				if (w != null) {
					w.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
		}
	}
	
	public static void closeStream(OutputStream outputStream){
		try {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
		}
	}
}
