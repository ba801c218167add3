/*
 * Models one interaction of an interactive video. The constructor first copies the seven
 * attributes collected by the caller. It then pull-parses the element's inner markup for command
 * and label texts in Polish and English, for options that carry a target, and for a content block.
 * toJSON writes only the fields that are set, using the markup names as keys.
 */
package pl.elnefen.olivegreen.model.api.course.interactivevideo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pl.elnefen.olivegreen.elnefen_old.data.io.XmlPullParserHelper;

public class IVinteraction {
	/**
	 * Attribute and element names, which double as the keys of the attribute map built by IVdata
	 * and of the JSON output.
	 */
	public static final String TAG_AT = "at";
	public static final String TAG_COMMAND = "command";
	public static final String TAG_CONTENT = "content";
	public static final String TAG_END = "end";
	public static final String TAG_LABEL = "label";
	public static final String TAG_ON_FAIL = "on-fail";
	public static final String TAG_ON_SUCCES = "on-success";
	public static final String TAG_OPTION = "option";
	public static final String TAG_REQUIRED_HITS = "required-hits";
	public static final String TAG_TARGET = "target";
	public static final String TAG_TYPE = "type";
	private String type;
	private String at;
	private IVcommand command;
	private String content;
	private String end;
	private String onSucces;
	private IVlabel label;
	private LinkedList<IVoption> option;
	private String onFail;
	private String requiredHits;
	private String target;

	public IVinteraction(String xmlContent, HashMap<String, String> attr) throws XmlPullParserException, IOException {
		loadAttr(attr);
		byte[] xmlContentBytes = xmlContent.getBytes();
		InputStream is = new ByteArrayInputStream(xmlContentBytes);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF8");
		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String nodeName = xpp.getName();
				if (TAG_COMMAND.equals(nodeName)) {
					// One IVcommand is shared by all command elements, so the pl and en texts end
					// up in the same object.
					if (command == null) {
						command = new IVcommand();
					}
					String attrLang = xpp.getAttributeValue(null, "lang");
					// Only the lang values pl and en, in any case, are read; other languages are
					// skipped.
					if (attrLang.equalsIgnoreCase("pl")) {
						command.setPl(XmlPullParserHelper.readInnerXml(xpp));
					}
					if (attrLang.equalsIgnoreCase("en")) {
						command.setEn(XmlPullParserHelper.readInnerXml(xpp));
					}
					break;
				}
				if (TAG_LABEL.equals(nodeName)) {
					if (label == null) {
						label = new IVlabel();
					}
					String attrLang = xpp.getAttributeValue(null, "lang");
					if (attrLang.equalsIgnoreCase("pl")) {
						label.setPl(XmlPullParserHelper.readInnerXml(xpp));
					}
					if (attrLang.equalsIgnoreCase("en")) {
						label.setEn(XmlPullParserHelper.readInnerXml(xpp));
					}
					break;
				}
				if (TAG_OPTION.equals(nodeName)) {
					// Options without a target attribute are ignored entirely, and the list is
					// created only when the first option with a target arrives.
					String target = xpp.getAttributeValue(null, IVoption.TAG_TARGET);
					if (target != null) {
						if (option == null) {
							option = new LinkedList<IVoption>();
						}
						option.add(new IVoption(target, XmlPullParserHelper.readInnerXml(xpp)));
					}
					break;
				}
				// This match ignores case, unlike the other element names, so Content also
				// qualifies.
				if (TAG_CONTENT.equalsIgnoreCase(nodeName)) {
					content = XmlPullParserHelper.readInnerXml(xpp);
					// Strips every run of whitespace other than the plain space; for example,
					// "Tap\n\tthe ball" becomes "Tapthe ball", while spaces are kept.
					content = content.replaceAll("[^\\S ]+","");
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
	 * Each field takes its value from the map by key; absent or null entries leave the field null.
	 */
	private void loadAttr(HashMap<String, String> attr) {
		at = attr.get(TAG_AT);
		end = attr.get(TAG_END);
		onFail = attr.get(TAG_ON_FAIL);
		onSucces = attr.get(TAG_ON_SUCCES);
		requiredHits = attr.get(TAG_REQUIRED_HITS);
		target = attr.get(TAG_TARGET);
		type = attr.get(TAG_TYPE);
	}

	/**
	 * Each field is added only when non-null, so the output holds just what the markup supplied.
	 * Options become an array of IVoption objects.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject obj = new JSONObject();
		if (at != null) {
			obj.put(TAG_AT, at);
		}
		if (command != null) {
			obj.put(TAG_COMMAND, command.toJSON());
		}
		if (content != null) {
			obj.put(TAG_CONTENT, content);
		}
		if (end != null) {
			obj.put(TAG_END, end);
		}
		if (onSucces != null) {
			obj.put(TAG_ON_SUCCES, onSucces);
		}
		if (type != null) {
			obj.put(TAG_TYPE, type);
		}
		if (label != null) {
			obj.put(TAG_LABEL, label.toJSON());
		}
		if (option != null) {
			JSONArray array = new JSONArray();
			for (IVoption optionItem : option) {
				array.put(optionItem.toJSON());
			}
			obj.put(TAG_OPTION, array);
		}
		if (onFail != null) {
			obj.put(TAG_ON_FAIL, onFail);
		}
		if (requiredHits != null) {
			obj.put(TAG_REQUIRED_HITS, requiredHits);
		}
		if (target != null) {
			obj.put(TAG_TARGET, target);
		}
		return obj;
	}
}
