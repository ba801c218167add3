/*
 * Stand-in for the film portal (https://film-portal.example), not a rebuilt one, on AuthPortal's
 * users (by login or id): GET /mu/user/<user>/active answers true or false; DELETE
 * /mu/user/<user>/password records a password reminder; both 404 for an unknown user. Its sign-in
 * page GET /sso/login?service=... is a form that posts username and password back; for a right
 * password it answers a redirect to <service>?ticket=<service ticket> with the ticket-granting
 * ticket in the cookie CASTGC, else 403.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilmPortal implements HttpHandler {
    private static final Pattern USER = Pattern.compile("/mu/user/([^/]+)/(active|password)");

    /** The logins a password reminder was asked for. */
    public static final Set<String> REMINDERS = ConcurrentHashMap.newKeySet();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Matcher m = USER.matcher(path);
        if (path.equals("/sso/login")) {
            login(exchange, method);
        } else if (m.matches() && method.equals(m.group(2).equals("active") ? "GET" : "DELETE")) {
            AuthPortal.User user = AuthPortal.USERS.values().stream()
                    .filter(u -> u.login.equals(m.group(1)) || String.valueOf(u.id).equals(m.group(1))).findFirst().orElse(null);
            if (user == null) {
                StandInServer.send(exchange, 404, "");
            } else if (m.group(2).equals("active")) {
                StandInServer.send(exchange, 200, String.valueOf(user.active));
            } else {
                REMINDERS.add(user.login);
                StandInServer.send(exchange, 200, "");
            }
        } else {
            StandInServer.send(exchange, 404, "");
        }
    }

    private static void login(HttpExchange exchange, String method) throws IOException {
        String service = StandInServer.form(exchange.getRequestURI().getRawQuery()).get("service");
        if (method.equals("GET")) {
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            StandInServer.send(exchange, 200, "<html><body><form method=\"post\">"
                    + "<input name=\"username\"><input name=\"password\" type=\"password\"><button>Sign in</button>"
                    + "</form></body></html>");
            return;
        }
        Map<String, String> form = StandInServer.form(StandInServer.body(exchange));
        String tgt = AuthPortal.grant(form.get("username"), form.get("password"));
        if (tgt == null || service == null) {
            StandInServer.send(exchange, 403, "wrong user name or password");
            return;
        }
        exchange.getResponseHeaders().set("Set-Cookie", "CASTGC=" + tgt + "; Path=/; Secure");
        exchange.getResponseHeaders().set("Location", service + "?ticket=" + AuthPortal.serviceTicket(tgt));
        StandInServer.send(exchange, 302, "");
    }
}
