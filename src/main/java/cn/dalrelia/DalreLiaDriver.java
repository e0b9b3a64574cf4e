/*
 * Loads a native library once per process. loadLibrary copies the asset named strLibName into a
 * file under the app's cache directory and passes that file's absolute path to System.load. The
 * static first flag is set only after a successful load, so later calls return at once. An
 * IOException is printed and leaves the flag false, so a later call tries again.
 */
package cn.dalrelia;

import android.content.Context;

import app.scanner.M;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DalreLiaDriver {
	private static boolean first = false;

	private static String strLibName;

	static {
		M.a(DalreLiaDriver.class, 2196);
	}

	public static void loadLibrary(Context context) {
		if (first)
			return;

		try {
			InputStream is = context.getResources().getAssets()
					.open(strLibName);
			try {

			/* load library from assets */

			String strOutputFileDir = context.getCacheDir() + M.b(2647);

			File oFile = new File(strOutputFileDir + strLibName);

			FileOutputStream fos = new FileOutputStream(oFile);
			try {

			// Copies in 1 KB chunks. read returns -1 at end of stream, and only the iRead bytes
			// actually read are written.
			byte[] btBuffer = new byte[1024];

			int iRead = 0;
			while ((iRead = is.read(btBuffer)) != -1) {
				fos.write(btBuffer, 0, iRead);
			}
			} finally {
				fos.close();
			}

			System.load(oFile.getAbsolutePath());
			first = true;
			} finally {
				is.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
