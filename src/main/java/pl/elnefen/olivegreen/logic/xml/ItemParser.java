/*
 * Reads one item XML file from a course archive and stores its content for a given course and
 * page. parse walks the document until it meets either an item or an interactive-video start tag.
 * It then hands the same parser to parseSMXML or parseInteractive, which keep reading to the end
 * of the document and insert one row. The course id and page number passed to parse are kept in
 * fields so those helpers can attach them to the row they write.
 */
package pl.elnefen.olivegreen.logic.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.PageContentDao;
import pl.elnefen.olivegreen.dao.PageInteractionsDao;
import pl.elnefen.olivegreen.model.table.course.PageContentEntity;
import pl.elnefen.olivegreen.model.table.course.PageInteractionsEntity;
import pl.elnefen.olivegreen.elnefen_old.data.io.XmlPullParserHelper;

public class ItemParser {

	private XmlPullParser xpp;
	private int courseId;
	private int pageNumber;
	
	
	public void parse(	InputStream is, 
						int courseId, 
						int pageNumber) throws IOException, XmlPullParserException {
		this.courseId = courseId;
		this.pageNumber = pageNumber;		
		// The pull parser is created once per ItemParser and reused by later parse calls on the
		// same instance.
		if (xpp == null) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			xpp = factory.newPullParser();
		}
		// skip the byte order mark
		is.skip(3);
		xpp.setInput(is, "UTF8");
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String nodeName = xpp.getName();
				if ("item".equals(nodeName)) {
					// parseSMXML reads on to END_DOCUMENT, so only the first item or
					// interactive-video element in a file is turned into a row.
					parseSMXML();
				} else if ("interactive-video".equals(nodeName)) {
					parseInteractive();
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				break;
			case XmlPullParser.TEXT:
				break;
			}
			eventType = xpp.next();
		}
	}   
	
	/**
	 * Starts on the interactive-video start tag and stores what XmlPullParserHelper.readInnerXml
	 * returns for it as the content. It then writes one interactions row for the page.
	 */
	private void parseInteractive() throws XmlPullParserException, IOException { 
		PageInteractionsEntity pageInteractionEntity = new PageInteractionsEntity();
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String nodeName = xpp.getName();
				if ("interactive-video".equals(nodeName)) {
					String content = XmlPullParserHelper.readInnerXml(xpp);
					pageInteractionEntity.setContent(content);
				}
				break;
			case XmlPullParser.TEXT:
				break;
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = xpp.next();
		}
		pageInteractionEntity.setCourseId(courseId);
		pageInteractionEntity.setPageNumber(pageNumber);
		pageInteractionEntity.setModified(new DateTime());		
		PageInteractionsDao dao = new PageInteractionsDao();
		dao.insert(MyApp.context(), pageInteractionEntity);
	}

	/**
	 * Collects the question, answer, title and audio fields of an item until the document ends,
	 * then inserts one content row, or updates it if the insert throws.
	 */
	private void parseSMXML() throws XmlPullParserException, IOException {		
		String nodeName = null;
		PageContentEntity pageContentEntity = new PageContentEntity();
		DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");	

		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				nodeName = xpp.getName();			
				if ("question".equals(nodeName)) {
					String lang = xpp.getAttributeValue(null, "lang");
					// Any lang attribute, whatever its value, sends the content to the En variant.
					// Without one, the plain field is used.
					if (lang != null) {
						pageContentEntity.setQuestionEn(XmlPullParserHelper.readInnerXml(xpp));
					} else {
						pageContentEntity.setQuestion(XmlPullParserHelper.readInnerXml(xpp));
					}
				} else if ("answer".equals(nodeName)) {
					String lang = xpp.getAttributeValue(null, "lang");
					if (lang != null) {
						pageContentEntity.setAnswerEn(XmlPullParserHelper.readInnerXml(xpp));
					} else {
						pageContentEntity.setAnswer(XmlPullParserHelper.readInnerXml(xpp));
					}
				} else if ("question-title".equals(nodeName)) {
					pageContentEntity.setQuestionTitle(XmlPullParserHelper.readInnerXml(xpp));
				}
				break;
			// Clearing the name on every end tag makes whitespace text between elements match none
			// of the fields below.
			case XmlPullParser.END_TAG:
				nodeName = null;
				break;
			case XmlPullParser.TEXT:
				String val = xpp.getText();
				if ("lesson-title".equals(nodeName)) {
					pageContentEntity.setLessonTitle(val);
				} else if ("modified".equals(nodeName)) {
					// This parsed date is replaced by the current time set after the loop, so the
					// stored modified value is always the import time.
					pageContentEntity.setModified(fmt.parseDateTime(val));
				} else if ("template-id".equals(nodeName)) {
					// A non-numeric template-id makes parseInt throw, which ends the parse with no
					// row written.
					pageContentEntity.setTemplateId(Integer.parseInt(val));
				} else if ("question-audio".equals(nodeName)) {
					pageContentEntity.setQuestionAudio(Boolean
							.parseBoolean(val));
				} else if ("answer-audio".equals(nodeName)) {
					pageContentEntity.setAnswerAudio(Boolean.parseBoolean(val));
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = xpp.next();
		}
		
		pageContentEntity.setCourseId(courseId);
		pageContentEntity.setPageNumber(pageNumber);
		pageContentEntity.setModified(new DateTime());
		
		Log.d("parse", ""+pageNumber);
		
		try {
			new PageContentDao().insert(MyApp.context(), pageContentEntity);
		} catch (Exception ex) {
			new PageContentDao().update(MyApp.context(), pageContentEntity);
		}		
	}
	
	private Date strToDate(String dtStart) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(dtStart);
			System.out.println(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String getXmlName(int number) {
		return getXmlNameNoExtension(number) + ".xml";
	}

	public static String getXmlNameNoExtension(int number) {
		// Numbers up to 99999 are padded to five digits and larger ones to seven: 42 gives
		// "item00042" and 123456 gives "item0123456".
		return number <= 99999 ? String.format("item%05d", number) : String
				.format("item%07d", number);
	}

}
