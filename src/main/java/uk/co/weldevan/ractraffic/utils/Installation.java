/*
 * Returns a per-install id string. The first call writes a random UUID as UTF-8 to a file named
 * INSTALLATION in the app's files directory, and every call reads that file back. The method is
 * static synchronized, so within this process two first calls cannot both create the file. Any I/O
 * failure is rethrown as a RuntimeException.
 */
package uk.co.weldevan.ractraffic.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A random id for this installation, made on the first call and kept in the app's files folder.
 */
public class Installation {
	private static final String INSTALLATION = "INSTALLATION";

	public static synchronized String id(Context context) {
		File installation = new File(context.getFilesDir(), INSTALLATION);
		try {
			if (!installation.exists()) {
				FileOutputStream out = new FileOutputStream(installation);
				out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
				out.close();
			}
			FileInputStream in = new FileInputStream(installation);
			byte[] bytes = new byte[(int) installation.length()];
			int read = in.read(bytes);
			in.close();
			return new String(bytes, 0, read, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
