/*
 * Stand-in for the feedback service (https://feedback-service.example): it stores each mail it is
 * sent, POST /api/users/{user}/mails?type=..., with the mail's type and the ticket and service
 * headers it came with. A body that is not a JSON object is not a mail: 400.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackService implements HttpHandler {
    private static final Pattern MAIL_PATH = Pattern.compile("/api/users/(\\d+)/mails");
    private static final Pattern TYPE = Pattern.compile("(?:^|&)type=([^&]*)");

    /** One mail as received. */
    public static class Mail {
        public final String user, type, ticket, service, body;

        Mail(String user, String type, String ticket, String service, String body) {
            this.user = user;
            this.type = type;
            this.ticket = ticket;
            this.service = service;
            this.body = body;
        }
    }

    /** Every mail received, in order. */
    public static final List<Mail> MAILS = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = MAIL_PATH.matcher(exchange.getRequestURI().getPath());
        if (!m.matches() || !exchange.getRequestMethod().equals("POST")) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        String body = StandInServer.body(exchange);
        try {
            new JSONObject(body);
        } catch (JSONException e) {
            StandInServer.send(exchange, 400, "not a JSON object: " + e.getMessage());
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        Matcher type = TYPE.matcher(query == null ? "" : query);
        MAILS.add(new Mail(m.group(1), type.find() ? type.group(1) : null,
                exchange.getRequestHeaders().getFirst("ticket"),
                exchange.getRequestHeaders().getFirst("service"), body));
        StandInServer.send(exchange, 200, "");
    }
}
