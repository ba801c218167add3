package pl.elnefen.olivegreen.api.synchronization.parser;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pl.elnefen.olivegreen.api.synchronization.model.Guids;

/**
 * Reads the sync server's list of the user's course guids, with the server time in ISO form
 * without millis:
 *
 * <pre>
 * &lt;courses date="2014-05-13T16:53:18Z"&gt;
 *   &lt;course guid="ca4f8ce2-34e1-4b4f-8e03-9bb08a224539" owned="false"/&gt;
 * &lt;/courses&gt;
 * </pre>
 *
 * A course without an owned attribute counts as not owned. Without a courses element the result
 * is null.
 */
public class GuidsParser {

    private static final String TAG_COURSES = "courses";
    private static final String TAG_COURSE = "course";
    private static final String ATTR_DATE = "date";
    private static final String ATTR_GUID = "guid";
    private static final String ATTR_OWNED = "owned";

    public GuidsParser() {

    }

    public Guids parse(InputStream inputStream) throws XmlPullParserException, IOException {
        Guids guids = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Attributes are then read by bare name, which is why getAttributeValue is called with a
        // null namespace.
        factory.setNamespaceAware(false);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (TAG_COURSES.equals(name)) {
                    // A second courses element would replace the first, dropping the guids already
                    // added.
                    guids = new Guids(parser.getAttributeValue(null, ATTR_DATE));
                } else if (TAG_COURSE.equals(name)) {
                    // A course element must come inside courses, since guids is only created
                    // there. Boolean.valueOf gives true only for "true", in any case, so a missing
                    // or other owned value gives false.
                    guids.addGuid(parser.getAttributeValue(null, ATTR_GUID),
                            Boolean.valueOf(parser.getAttributeValue(null, ATTR_OWNED)));
                }
            }
            // The loop ends at END_DOCUMENT. Every other event type is stepped over.
            eventType = parser.next();
        }
        return guids;
    }
}
