/*
 * Stand-in for the sync server (https://sync.example). It keeps, per user and course, the items the
 * app PUTs to /api/users/{user}/courses/{guid}/synchronizables: each child of the synchronization
 * document's <course>, by element name and page number; of two with the same key the one modified
 * later is kept. GET of that path ?from=<ISO time> answers the kept items modified after it in the
 * same synchronization XML, with an X-Backend header naming this server. GET
 * /api/users/{user}/courses/synchronizables-guids lists the user's courses, the one the course file
 * server serves and those it keeps items of, with its own time:
 * <courses date="2014-05-13T16:53:18Z"><course guid="..." owned="false"/></courses>.
 * A request whose ticket header is not a service ticket the sign-in stand-in issued gets a 403.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SyncServer implements HttpHandler {
    private static final Pattern GUIDS = Pattern.compile("/api/users/(\\d+)/courses/synchronizables-guids");
    private static final Pattern ITEMS = Pattern.compile("/api/users/(\\d+)/courses/([^/]+)/synchronizables");
    private static final String NAMESPACE = "http://sync-schema.example/synchronization/1.0";

    /** A kept item: its element as XML text and its modified time. */
    static class Item {
        final String xml;
        final Instant modified;

        Item(String xml, Instant modified) {
            this.xml = xml;
            this.modified = modified;
        }
    }

    /** The kept items by "user/guid", then by "element/page number". */
    private static final Map<String, Map<String, Item>> ITEMS_KEPT = new ConcurrentHashMap<>();
    private final String servedCourse;

    /** servedCourse: the guid of the course the course file server serves, which every user has. */
    public SyncServer(String servedCourse) {
        this.servedCourse = servedCourse;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("X-Backend", "sync-standin");
        String path = exchange.getRequestURI().getPath();
        Matcher guids = GUIDS.matcher(path), items = ITEMS.matcher(path);
        String method = exchange.getRequestMethod();
        if (AuthPortal.login(exchange.getRequestHeaders().getFirst("ticket")) == null) {
            StandInServer.send(exchange, 403, "unknown ticket");
        } else if (guids.matches() && method.equals("GET")) {
            Set<String> courses = new TreeSet<>();
            courses.add(servedCourse);
            for (String kept : ITEMS_KEPT.keySet())
                if (kept.startsWith(guids.group(1) + "/"))
                    courses.add(kept.substring(kept.indexOf('/') + 1));
            StringBuilder xml = new StringBuilder("<courses date=\"" + Instant.now().truncatedTo(ChronoUnit.SECONDS) + "\">");
            for (String course : courses)
                xml.append("<course guid=\"").append(course).append("\" owned=\"false\"/>");
            StandInServer.send(exchange, 200, xml.append("</courses>").toString());
        } else if (items.matches() && method.equals("GET")) {
            String from = StandInServer.form(exchange.getRequestURI().getRawQuery()).get("from");
            Instant after = from == null ? Instant.MIN : OffsetDateTime.parse(from).toInstant();
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><synchronization xmlns=\""
                    + NAMESPACE + "\"><course course-id=\"" + items.group(2) + "\">");
            Map<String, Item> kept = kept(items.group(1), items.group(2));
            synchronized (kept) {
                for (Item item : kept.values())
                    if (item.modified.isAfter(after))
                        xml.append(item.xml);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            StandInServer.send(exchange, 200, xml.append("</course></synchronization>").toString());
        } else if (items.matches() && method.equals("PUT")) {
            try {
                keep(kept(items.group(1), items.group(2)), StandInServer.body(exchange));
            } catch (Exception e) {
                StandInServer.send(exchange, 400, String.valueOf(e));
                return;
            }
            StandInServer.send(exchange, 200, "");
        } else {
            StandInServer.send(exchange, 404, "");
        }
    }

    private static Map<String, Item> kept(String user, String guid) {
        return ITEMS_KEPT.computeIfAbsent(user + "/" + guid, key -> new TreeMap<>());
    }

    /** Keeps each child of the document's first course element unless a later-modified one is kept. */
    private static void keep(Map<String, Item> kept, String document) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element course = (Element) factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8)))
                .getElementsByTagName("course").item(0);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        synchronized (kept) {
            for (Node child = course.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (!(child instanceof Element))
                    continue;
                Element element = (Element) child;
                Instant modified = OffsetDateTime.parse(element.getAttribute("modified")).toInstant();
                String key = element.getTagName() + "/" + element.getAttribute("page-number");
                Item old = kept.get(key);
                if (old == null || !old.modified.isAfter(modified)) {
                    StringWriter xml = new StringWriter();
                    transformer.transform(new DOMSource(element), new StreamResult(xml));
                    kept.put(key, new Item(xml.toString(), modified));
                }
            }
        }
    }
}
