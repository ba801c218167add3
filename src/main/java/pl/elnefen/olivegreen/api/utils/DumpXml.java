/*
 * Writes an XML string to a named file in the app's external files folder, but only when the
 * installed app is flagged debuggable. The folder path and the debug flag are worked out once, on
 * the first call, and kept in static fields for all later calls.
 */
package pl.elnefen.olivegreen.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.elnefen.olivegreen.activity.MyApp;

public class DumpXml {

	private static String dumpPath = null;
	private static boolean debug = false;
	public static void dumpXML(String xml, String name) {
		if (xml == null) {
			// A null document is still written, as a short marker text.
			xml = "xml == null";
		}
		if (dumpPath == null) {

			Context ctx = MyApp.context();

			dumpPath = String.format("%s/Android/data/%s/files/",
					Environment.getExternalStorageDirectory(),
					ctx.getPackageName());

			try {
				PackageInfo pi = ctx.getPackageManager()
						.getPackageInfo(ctx.getPackageName(), 0);

				// Only the debuggable bit decides dumping; if the package lookup throws, debug
				// stays false for every later call.
				if ((pi.applicationInfo.flags &
						ApplicationInfo.FLAG_DEBUGGABLE) > 0) {
					debug = true;

				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		if (debug) {
			try {
				String filePath = dumpPath + name + ".xml";
				// Any earlier dump under the same name is removed first; for example, name
				// "course" targets course.xml.
				new File(filePath).delete();
				// getBytes uses the platform default charset.
				InputStream is = new ByteArrayInputStream(xml.getBytes());

				final int bufferSize = 1024;

				OutputStream output = new BufferedOutputStream(
						new FileOutputStream(filePath));
				final byte[] buffer = new byte[bufferSize];

				int len;
				while ((len = is.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}

				if (output != null) {
					output.close();
				}

			} catch (IOException e) {
				// Write errors are only printed, and the caller gets no signal.
				e.printStackTrace();
			}

		}

	}


}
