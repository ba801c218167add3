/*
 * Represents one selectable option of an interaction. The target comes from the caller, and the
 * label texts come from pull-parsing the option's inner markup. Only label elements are examined,
 * and each one with lang pl or en, in any case, fills the matching text of a single IVlabel.
 */
package pl.elnefen.olivegreen.model.api.course.interactivevideo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pl.elnefen.olivegreen.elnefen_old.data.io.XmlPullParserHelper;

public class IVoption {
	public static final String TAG_TARGET = "target";
	private static final String TAG_LABEL = "label";
	
	private String target;
	private IVlabel label;
	
	public IVoption(String target, String xmlContent) throws XmlPullParserException, IOException {
		this.target = target;
		byte[] xmlContentBytes = xmlContent.getBytes();
		InputStream is = new ByteArrayInputStream(xmlContentBytes);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF8");
		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch(eventType) {
			case XmlPullParser.START_TAG:
				String nodeName = xpp.getName();
				if(TAG_LABEL.equals(nodeName)) {
					// The label object is created on the first label element and reused, so the
					// Polish and English texts end up together.
					if (label == null) {
						label = new IVlabel();
					}
					String attrLang = xpp.getAttributeValue(null, "lang");
					if(attrLang.equalsIgnoreCase("pl")) {
						label.setPl(XmlPullParserHelper.readInnerXml(xpp));
					}
					if(attrLang.equalsIgnoreCase("en")) {
						label.setEn(XmlPullParserHelper.readInnerXml(xpp));
					}
				}
				break;
				
			case XmlPullParser.TEXT:
				xpp.getText();
				break;
			}
			eventType = xpp.next();
		}
	}

	/**
	 * Writes the label as its own JSON object next to the target.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put(TAG_LABEL, label.toJSON());
		obj.put(TAG_TARGET, target);
		return obj;
	}
}
