/*
 * Static helpers for moving text in and out of XML: escaping and unescaping entities, removing
 * tags and entities with regular expressions, writing and reading day dates as yyyy-MM-dd, and
 * parsing a string into a namespace-aware DOM Document. formatDate and parseDate share one static
 * SimpleDateFormat, whose zone the static initializer sets to UTC, so both work in calendar days
 * at UTC midnight. formatXMLDate and formatXMLDateTime build their text from a Calendar supplied
 * by DateInDays instead. parseDate and loadXml report failure by returning null rather than
 * throwing.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io;

import android.annotation.SuppressLint;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

import pl.elnefen.olivegreen.activity.util.Txt;
import pl.elnefen.olivegreen.elnefen_old.learn.DateInDays;

public class XmlHelper {

  public static final String XML_DEFINITION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  public static final String XML_SMNET_NAMESPACE = "http://www.elnefen.net.pl/smnet";
  public static final String XML_SMUX_NAMESPACE = "http://www.elnefen.net/2006/smux";

  /**
   * One shared instance, lenient by default, so an out-of-range field such as month 13 rolls into
   * the next year instead of failing.
   */
  @SuppressLint("SimpleDateFormat")
  private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

  static {
    // Without this, the device's default zone would shift the parsed instant and could change the
    // formatted day.
    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  /**
   * The "&" is replaced first, so the entities added after it are not escaped twice. The last step
   * turns "&amp;#" back into "&#", so numeric references already in the text survive. For example,
   * "&#233;" comes out unchanged. Null is returned as null.
   */
  public static String escapeEntities(String txt) {
    if (txt != null) {
      txt = txt.replace("&", "&amp;");
      txt = txt.replace(">", "&gt;");
      txt = txt.replace("<", "&lt;");
      txt = txt.replace("\"", "&quot;");
      txt = txt.replace("&amp;#", "&#");
    }
    return txt;
  }

  /**
   * "&amp;" is replaced last, so "&amp;lt;" becomes the literal text "&lt;" rather than "<".
   * Numeric references such as "&#233;" are left untouched, which matches escapeEntities keeping
   * them.
   */
  public static String unescapeEntities(String txt) {
    if (txt != null) {
      txt = txt.replace("&gt;", ">");
      txt = txt.replace("&lt;", "<");
      txt = txt.replace("&quot;", "\"");
      txt = txt.replace("&amp;", "&");
    }
    return txt;
  }

  public static String stripHtml(String txt) {
    return stripHtml(txt, "");
  }

  /**
   * The pattern needs at least one character between the brackets, so "<>" survives. With
   * replacement " ", "<b>x</b>" gives " x ". txt must not be null.
   */
  public static String stripHtml(String txt, String replacement) {
    Pattern p = Pattern.compile("<[^>]+>");
    return p.matcher(txt).replaceAll(replacement);
  }

  /**
   * Unlike stripHtml, a match may not contain "<", so a stray "<" does not swallow the next tag.
   * "a < b <i>c</i>" gives "a < b c" here, where stripHtml gives "a c".
   */
  public static String removeTAGs(String txt) {
    Pattern p = Pattern.compile("<[^<]+?>");
    return p.matcher(txt).replaceAll("");
  }

  /**
   * Each entity, named or numeric, becomes one space, so "a&amp;b" gives "a b".
   */
  public static String stripEntities(String txt) {
    Pattern p = Pattern.compile("&[^;]+;");
    return p.matcher(txt).replaceAll(" ");
  }

  public static String formatDate(Date date) {
    return formatter.format(date);
  }

  /**
   * Null and unparseable input give null. Parsing reads only a leading match, so any text after a
   * valid yyyy-MM-dd prefix is ignored.
   */
  public static Date parseDate(String val) {
    Date date = null;
    if (val != null) {
      try {
        date = formatter.parse(val);
      } catch (ParseException e) {
        // unparseable input leaves the date null
      }
    }
    return date;
  }

  public static String formatXMLDate(int dateInDays) {
    return formatXMLDate(DateInDays.fromDays(dateInDays));
  }

  /**
   * Calendar.MONTH counts from 0, hence the +1. The year is not padded, so a three-digit year
   * stays three digits.
   */
  public static String formatXMLDate(Date date) {
    Calendar c = DateInDays.getCalendarUTC();
    c.setTime(date);
    return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
  }

  public static String formatXMLDateTime(Date date) {
    Calendar c = DateInDays.getCalendarUTC();
    c.setTime(date);
    // Same date fields plus a 24-hour time, joined by a space rather than the "T" of ISO 8601.
    return String.format("%d-%02d-%02d %02d:%02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
        c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
  }

  /**
   * Returns null when creating the builder, encoding the string or parsing fails; the cause goes
   * to Txt.logException.
   */
  public static Document loadXml(String xml, boolean ignoreWhitespace) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setIgnoringElementContentWhitespace(ignoreWhitespace);
    // keep external entities from being resolved where the parser supports it
    try {
      // setFeature throws ParserConfigurationException when a feature is unsupported; catching it
      // lets parsing go ahead. If the first call throws, the second is not attempted.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException e) {
      // parser does not support these features
    }
    Document document = null;
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      // The string is encoded as UTF-8, the encoding that XML_DEFINITION declares.
      InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
      document = builder.parse(is);
      // This is reached only on success. Closing a ByteArrayInputStream has no effect, so skipping
      // it on failure leaves nothing open.
      is.close();
    } catch (Throwable t) {
      Txt.logException(t);
    }
    return document;
  }

  public static Document loadXml(String xml) {
    // Whitespace in element content is kept.
    return loadXml(xml, false);
  }

}
