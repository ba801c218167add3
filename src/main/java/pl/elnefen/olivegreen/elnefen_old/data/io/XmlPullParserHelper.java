/*
 * Re-serializes the children of the element that a pull parser currently stands on into a string,
 * and leaves the parser on that element's end tag. The caller must position the parser at a
 * START_TAG, or UnsupportedOperationException is thrown. Tags, attributes, text, CDATA sections
 * and entity references are written back. Other tokens that nextToken reports, such as comments
 * and processing instructions, are dropped.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlPullParserHelper {

  public static String readInnerXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
    int eventType = xpp.getEventType();
    if (eventType != XmlPullParser.START_TAG)
      throw new UnsupportedOperationException();
    StringBuilder buf = new StringBuilder();
    String tag = xpp.getName();
    boolean wasEmpty = false;
    // Counts open nested elements that have the outer element's name, so only its own end tag ends
    // the read. For <a>x<a>y</a></a>, the inner </a> takes depth from 1 to 0 and is written, and
    // the outer one returns "x<a>y</a>".
    int depth = 0;
    for (eventType = xpp.nextToken(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.nextToken()) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          String nodeName = xpp.getName();
          if (tag.equals(nodeName))
            depth++;
          buf.append(String.format("<%s", nodeName));
          for (int i = 0; i < xpp.getAttributeCount(); i++) {
            buf.append(String.format(" %s=\"%s\"", xpp.getAttributeName(i), XmlHelper.escapeEntities(xpp.getAttributeValue(i))));
          }
          // A self-closing tag is reported as a START_TAG followed by an END_TAG. This flag makes
          // the END_TAG case skip the closing tag, since "/>" was already written.
          wasEmpty = xpp.isEmptyElementTag();
          buf.append(wasEmpty ? "/>" : ">");
          break;
        case XmlPullParser.END_TAG:
          nodeName = xpp.getName();
          if (tag.equals(nodeName)) {
            if (depth == 0)
              return buf.toString();
            else
              depth--;
          }
          if (!wasEmpty)
            buf.append(String.format("</%s>", xpp.getName()));
          wasEmpty = false;
          break;
        case XmlPullParser.TEXT:
        case XmlPullParser.IGNORABLE_WHITESPACE:
          buf.append(xpp.getText());
          break;
        case XmlPullParser.CDSECT:
          buf.append("<![CDATA[").append(xpp.getText()).append("]]>");
          break;
        case XmlPullParser.ENTITY_REF:
          buf.append("&");
          buf.append(xpp.getName());
          buf.append(";");
          break;
      }
    }
    // Reached only if the document ends before the outer end tag; the text collected so far is
    // returned as is.
    return buf.toString();
  }
}
