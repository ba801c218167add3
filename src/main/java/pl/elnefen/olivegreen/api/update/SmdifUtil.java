/*
 * Opens the course archive through Storage2 and reads its course.xml entry. It pull-parses the
 * XML, skipping the first three bytes, and returns the number after the last dot in the text of a
 * version element. It returns null when the entry or the tag is missing.
 */
package pl.elnefen.olivegreen.api.update;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pl.elnefen.olivegreen.elnefen_old.data.io.storage.Storage2;

public class SmdifUtil {
	public static Integer getVersion() throws IOException, XmlPullParserException {
		Integer res = null;
		Storage2 storage;
		String path = Storage2.getSmpakFilePath("");
		storage = new Storage2();
		try {
			// An open failure is only printed; reading goes on, and getAsBytes decides the
			// outcome.
			storage.openArchive(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] bytes = storage.getAsBytes("course.xml");
		String lastName = null;
		if (bytes != null) {
			InputStream stream = new ByteArrayInputStream(bytes);
			stream.skip(3);
			XmlPullParserFactory pullParserFactory;

			pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(false);
			XmlPullParser parser = pullParserFactory.newPullParser();

			parser.setInput(stream, "UTF8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name;

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					lastName = name;
					break;
				case XmlPullParser.TEXT:
					String val = parser.getText();
					// lastName is cleared after use, so only the first text node after a version
					// tag counts. A later version tag overwrites res.
					if ("version".equals(lastName)) {
						// For "1.2.17", pos is 3, giving "17" and then 17. Text with no dot is
						// parsed whole, and text like ".5" (pos 0) is also parsed whole, which
						// makes parseInt throw.
						int pos = val.lastIndexOf('.');
						if (pos > 0) {
							val = val.substring(pos + 1);
						}
						res = Integer.parseInt(val);
						lastName = null;
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}
				eventType = parser.next();
			}
		}
		return res;

	}

}
