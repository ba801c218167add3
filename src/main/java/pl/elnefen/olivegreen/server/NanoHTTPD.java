/*
 * Adapts the fi.iki.elonen.NanoHTTPD server to the app's own request and response types. The
 * library calls the final serve, which wraps each library session in an HTTPSession and passes it
 * to the abstract serve that subclasses implement. HTTPSession forwards the method, URI and
 * headers, adds the whole decoded query to a copy of the parameters, and reads the request body
 * itself using the Content-Length header. Responses carry the local Status enum, which gives the
 * library a numeric code and a description through IStatus.
 */
package pl.elnefen.olivegreen.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP server that the local services answer through, on top of fi.iki.elonen.NanoHTTPD:
 * its own session, method, status and response types, and a request body passed on as text.
 */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

    /**
     * getParms puts this key into the map after the real parameters are copied, so a query
     * parameter with the same name would be overwritten by it.
     */
    public static final String QUERY_STRING_PARAMETER = "NanoHttpd.QUERY_STRING";

    public NanoHTTPD(String hostname, int port) {
        super(hostname, port);
    }

    /**
     * Subclasses answer here and see only the wrapped session, never the library's own session
     * object.
     */
    public abstract Response serve(IHTTPSession session);

    /**
     * Because this method is final, every request goes through the wrapping. A new HTTPSession is
     * made for each request and keeps no state except the library session it wraps.
     */
    @Override
    public final fi.iki.elonen.NanoHTTPD.Response serve(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
        return serve(new HTTPSession(session));
    }

    /**
     * getMethod converts by name with valueOf. A library method with no constant of the same name
     * here makes that call throw IllegalArgumentException.
     */
    public enum Method {
        GET, PUT, POST, DELETE, HEAD, OPTIONS
    }

    public interface IHTTPSession {
        Method getMethod();

        String getUri();

        /** The query parameters, and the whole decoded query under QUERY_STRING_PARAMETER. */
        Map<String, String> getParms();

        /** Header names are lower case. */
        Map<String, String> getHeaders();

        /** Puts the body's text under "content" for PUT and under "postData" otherwise. */
        void parseBody(Map<String, String> files) throws IOException, ResponseException;
    }

    /**
     * It appears in the parseBody signature. HTTPSession.parseBody itself never throws it.
     */
    public static final class ResponseException extends Exception {
    }

    public static class Response extends fi.iki.elonen.NanoHTTPD.Response {

        public enum Status implements IStatus {
            OK(200, "OK"),
            CREATED(201, "Created"),
            ACCEPTED(202, "Accepted"),
            NO_CONTENT(204, "No Content"),
            RESET_CONTENT(205, "Reset Content"),
            PARTIAL_CONTENT(206, "Partial Content"),
            REDIRECT(301, "Moved Permanently"),
            NOT_MODIFIED(304, "Not Modified"),
            BAD_REQUEST(400, "Bad Request"),
            UNAUTHORIZED(401, "Unauthorized"),
            FORBIDDEN(403, "Forbidden"),
            NOT_FOUND(404, "Not Found"),
            METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
            CONFLICT(409, "Conflict"),
            RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable"),
            INTERNAL_ERROR(500, "Internal Server Error"),
            SERVICE_UNAVAILABLE(503, "Service Unavailable");

            /**
             * The numeric HTTP code, which fromInt searches for.
             */
            private final int requestStatus;
            private final String description;

            Status(int requestStatus, String description) {
                this.requestStatus = requestStatus;
                this.description = description;
            }

            /** The status with this code, or null when it has none here. */
            public static Status fromInt(int requestStatus) {
                // A linear search over values(). For example, fromInt(404) returns NOT_FOUND, and
                // fromInt(302) returns null because no constant has 302.
                for (Status status : values())
                    if (status.requestStatus == requestStatus)
                        return status;
                return null;
            }

            @Override
            public String getDescription() {
                // Joins the code and the phrase. For example, NOT_FOUND gives "404 Not Found".
                return requestStatus + " " + description;
            }

            @Override
            public int getRequestStatus() {
                return requestStatus;
            }
        }

        /** Null data is an empty body; a negative totalBytes sends the data chunked. */
        protected Response(Status status, String mimeType, InputStream data, long totalBytes) {
            super(status, mimeType, data, totalBytes);
        }
    }

    /**
     * Every call reads through to the wrapped library session, so the values reflect that
     * session's state at the time of the call.
     */
    private static class HTTPSession implements IHTTPSession {
        private final fi.iki.elonen.NanoHTTPD.IHTTPSession session;

        HTTPSession(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
            this.session = session;
        }

        @Override
        public Method getMethod() {
            return Method.valueOf(session.getMethod().name());
        }

        @Override
        public String getUri() {
            return session.getUri();
        }

        @Override
        public Map<String, String> getParms() {
            // Copies into a new HashMap so that adding the query entry leaves the library's own
            // parameter map unchanged.
            Map<String, String> parms = new HashMap<String, String>(session.getParms());
            String query = session.getQueryParameterString();
            // A request without a query string gets no QUERY_STRING_PARAMETER entry.
            if (query != null)
                parms.put(QUERY_STRING_PARAMETER, decodePercent(query));
            return parms;
        }

        @Override
        public Map<String, String> getHeaders() {
            return session.getHeaders();
        }

        @Override
        public void parseBody(Map<String, String> files) throws IOException, ResponseException {
            // The key is looked up in lower case, which relies on header names being lower case.
            String length = session.getHeaders().get("content-length");
            // With no content-length header the body is treated as empty and nothing is read. A
            // non-numeric value throws NumberFormatException. A value of "12" sizes the buffer to
            // exactly 12 bytes.
            byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
            // readFully blocks until the whole length has arrived. If the stream ends early it
            // throws EOFException, so a short body fails instead of being padded with zeros.
            new DataInputStream(session.getInputStream()).readFully(body);
            // The bytes are always decoded as UTF-8, whatever charset the content type names. A
            // PUT body goes under "content"; every other method, POST included, goes under
            // "postData".
            files.put(getMethod() == Method.PUT ? "content" : "postData", new String(body, "UTF-8"));
        }
    }
}
