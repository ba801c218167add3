/*
 * Checks that readInnerXml writes attribute values back escaped.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPullParserHelperTest {
    @Test
    public void attributeValuesStayEscaped() throws Exception {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new StringReader("<q>Say <b title=\"&quot;a&quot; &amp; &lt;b&gt;\">x</b></q>"));
        // next moves onto the q start tag, the element whose content readInnerXml returns.
        xpp.next();
        assertEquals("Say <b title=\"&quot;a&quot; &amp; &lt;b&gt;\">x</b>", XmlPullParserHelper.readInnerXml(xpp));
    }
}
