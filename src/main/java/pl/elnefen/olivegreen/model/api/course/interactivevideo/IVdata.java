/*
 * Loads the interaction markup stored for one course page and turns it into a JSON description of
 * an interactive video. The constructor fetches rows through PageInteractionsDao, takes the
 * content of the first row and pull-parses it, filling the goto, duration, interaction, source and
 * stop fields as matching start tags appear. Each interaction element is passed to IVinteraction
 * along with its attributes and inner markup, and all source elements feed one shared IVsource.
 * toJSON runs after construction and writes only the sections that were found, so a page with no
 * stored rows yields an empty object.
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

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.PageInteractionsDao;
import pl.elnefen.olivegreen.model.table.course.PageInteractionsEntity;
import pl.elnefen.olivegreen.elnefen_old.data.io.XmlPullParserHelper;

public class IVdata {
	/**
	 * Element names recognised by parse; the same strings serve as keys in the JSON output.
	 */
	private static final String TAG_GOTO = "goto";
	private static final String TAG_DURATION = "duration";
	private static final String TAG_INTERACTION = "interaction";
	private static final String TAG_SOURCE = "source";
	private static final String TAG_STOP = "stop";

	/**
	 * These identify the page and are passed to IVsource when the first source element is met.
	 */
	private int courseId;
	private int number;
	private String xmlContent;

	/**
	 * These fields stay null until the first matching element is parsed, and toJSON omits each one
	 * that is still null.
	 */
	private LinkedList<IVgoto> goto_;
	private String duration;
	private LinkedList<IVinteraction> interaction; 
	private IVsource source;
	private LinkedList<IVstop> stop;

	public IVdata(int courseId, int number) {
		this.courseId = courseId;
		this.number = number;
		PageInteractionsDao pageInteractionsDao = new PageInteractionsDao();
		LinkedList<PageInteractionsEntity> pageInteractionsEntityList = pageInteractionsDao.select(MyApp.context(), courseId, number);
		// With no stored row, every parsed field stays null.
		if(pageInteractionsEntityList.isEmpty() == false)
		{
			xmlContent = pageInteractionsEntityList.getFirst().getContent();
			// Parse errors are only printed. Fields filled before the failure are kept, so toJSON
			// can return a partial description.
			try {
				parse(xmlContent);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


	}

	private void parse(String xmlContent) throws XmlPullParserException, IOException {
		byte[] xmlContentBytes = xmlContent.getBytes();
		InputStream is = new ByteArrayInputStream(xmlContentBytes);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(false);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF8");
		int eventType = xpp.getEventType();

		// Only start tags are acted on; text events are read and discarded.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String nodeName = xpp.getName();
				if (TAG_INTERACTION.equals(nodeName)) {
					if (interaction == null) {
						interaction = new LinkedList<IVinteraction>();
					}
					HashMap<String, String> attr = new HashMap<String, String>();
					// Every attribute key is stored even when the attribute is absent, in which
					// case XmlPullParser returns null, so IVinteraction always receives the same
					// seven keys.
					String val = xpp.getAttributeValue(null, IVinteraction.TAG_TYPE);
					attr.put(IVinteraction.TAG_TYPE, val);
					val = xpp.getAttributeValue(null, IVinteraction.TAG_AT);
					attr.put(IVinteraction.TAG_AT, val);
					val = xpp.getAttributeValue(null, IVinteraction.TAG_ON_SUCCES);
					attr.put(IVinteraction.TAG_ON_SUCCES, val);
					val = xpp.getAttributeValue(null, IVinteraction.TAG_ON_FAIL);
					attr.put(IVinteraction.TAG_ON_FAIL, val);
					val = xpp.getAttributeValue(null, IVinteraction.TAG_END);
					attr.put(IVinteraction.TAG_END, val);
					val = xpp.getAttributeValue(null, IVinteraction.TAG_REQUIRED_HITS);
					attr.put(IVinteraction.TAG_REQUIRED_HITS, val);
					val = xpp.getAttributeValue(null, IVinteraction.TAG_TARGET);
					attr.put(IVinteraction.TAG_TARGET, val);
					interaction.add(new IVinteraction(XmlPullParserHelper.readInnerXml(xpp), attr));
					break;
				}
				if (TAG_STOP.equals(nodeName)) {
					if (stop == null) {
						stop = new LinkedList<IVstop>();
					}
					String attr = xpp.getAttributeValue(null, "at");
					stop.add(new IVstop(attr));
					break;
				}
				if (TAG_SOURCE.equals(nodeName)) {
					if (source == null) {
						// The IVsource is created once and reused, so later source elements are
						// passed to the same object through setQuality.
						source = new IVsource(courseId, number);
					}
					String attrQuality = xpp.getAttributeValue(null, "quality");
					String attrFile = xpp.getAttributeValue(null, "file");
					source.setQuality(attrQuality, attrFile);
					break;
				}
				if (TAG_GOTO.equals(nodeName)) {
					if (goto_ == null) {
						goto_ = new LinkedList<IVgoto>();
					}
					IVgoto gotoElemnt = new IVgoto();
					String attrAt = xpp.getAttributeValue(null, IVgoto.TAG_AT);
					String attrTarget = xpp.getAttributeValue(null, IVgoto.TAG_TARGET);
					gotoElemnt.setAt(attrAt);
					gotoElemnt.setTarget(attrTarget);
					goto_.add(gotoElemnt);
					break;
				}
				if (TAG_DURATION.equals(nodeName)) {
					// The inner markup of duration is kept as the string returned by readInnerXml,
					// with no conversion.
					duration = XmlPullParserHelper.readInnerXml(xpp);
				}
				break;

			case XmlPullParser.TEXT:
				@SuppressWarnings("unused")
				String text = xpp.getText();
				break;
			}
			eventType = xpp.next();
		}
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject obj = new JSONObject();
		{
			// The goto key is written only when goto_ exists. That list is created together with
			// its first element, so an empty array is never emitted here.
			JSONArray gotoArray = new JSONArray();
			if (goto_ != null) {
				for (IVgoto gotoElement : goto_) {
					gotoArray.put(gotoElement.toJSON());
				}
				obj.put(TAG_GOTO, gotoArray);
			}
		}
		if (duration != null) {
			obj.put(TAG_DURATION, duration);
		}
		if (interaction != null) {
			JSONArray interactionArray = new JSONArray();
			for (IVinteraction interactionElement : interaction) {
				interactionArray.put(interactionElement.toJSON());
			}
			obj.put(TAG_INTERACTION, interactionArray);
		}
		if (source != null) {
			// The source is written as an object with high and low entries taken from IVsource.
			JSONObject objSource = new JSONObject();
			objSource.put("high", source.toJSONhigh());
			objSource.put("low", source.toJSONlow());
			obj.put(TAG_SOURCE, objSource);
		}
		if (stop != null) {
			JSONArray stopArray = new JSONArray();
			for (IVstop stopElement : stop) {
				stopArray.put(stopElement.toJSON());
			}
			obj.put(TAG_STOP, stopArray);
		}
		return obj;
	}
}
