/*
 * Stand-in for the sign-in server (https://auth-portal.example), not a rebuilt one. It knows the
 * users of stubs/users.properties and the accounts AppServer is sent, and issues its own tickets:
 * POST /v1/tickets (username, password) answers 201 with the ticket-granting ticket in Location,
 * or 400 for a wrong password; POST /v1/tickets/<TGT> (service) answers the service ticket as text;
 * POST /validate (service, ticket) answers "yes\n<login>\n" for a service ticket it issued, else "no\n".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AuthPortal implements HttpHandler {
    private static final String TICKETS = "/v1/tickets";

    /** A user it can sign in: one of the list, or an account AppServer was sent. */
    static class User {
        final String login, password, email;
        final int id;
        /** The list's users are; a new account is not, as its mail is never confirmed here. */
        final boolean active;

        User(String login, String password, int id, String email, boolean active) {
            this.login = login;
            this.password = password;
            this.id = id;
            this.email = email;
            this.active = active;
        }
    }

    /** The users by login. */
    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** The tickets it issued, ticket-granting and service ones, with the login each is for. */
    private static final Map<String, String> ISSUED = new ConcurrentHashMap<>();

    static {
        Properties list = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/users.properties"), StandardCharsets.UTF_8)) {
            list.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String login : list.stringPropertyNames()) {
            String[] user = list.getProperty(login).trim().split("\\s+");
            USERS.put(login, new User(login, user[0], Integer.parseInt(user[1]), user[2], true));
        }
    }

    /** A new ticket-granting ticket for a right password, else null. */
    static String grant(String login, String password) {
        User user = login == null ? null : USERS.get(login);
        return user == null || !user.password.equals(password) ? null : issue("TGT", login);
    }

    /** A new service ticket for a ticket-granting ticket it issued, else null. */
    static String serviceTicket(String tgt) {
        String login = tgt.startsWith("TGT-") ? ISSUED.get(tgt) : null;
        return login == null ? null : issue("ST", login);
    }

    /** The login of a service ticket it issued, else null. */
    static String login(String ticket) {
        // Here a service ticket keeps validating after its first use, and for any service, because
        // the service field is never checked. A CAS server accepts each service ticket only once
        // and only for the service it was issued for.
        return ticket != null && ticket.startsWith("ST-") ? ISSUED.get(ticket) : null;
    }

    private static String issue(String kind, String login) {
        String ticket = kind + "-" + (ISSUED.size() + 1) + "-" + UUID.randomUUID();
        ISSUED.put(ticket, login);
        return ticket;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = StandInServer.form(StandInServer.body(exchange));
        if (!exchange.getRequestMethod().equals("POST")) {
            StandInServer.send(exchange, 405, "");
        } else if (path.equals(TICKETS)) {
            String tgt = grant(form.get("username"), form.get("password"));
            if (tgt == null) {
                StandInServer.send(exchange, 400, "wrong user name or password");
                return;
            }
            exchange.getResponseHeaders().set("Location", "https://auth-portal.example" + TICKETS + "/" + tgt);
            StandInServer.send(exchange, 201, "");
        } else if (path.startsWith(TICKETS + "/")) {
            String ticket = serviceTicket(path.substring(TICKETS.length() + 1));
            StandInServer.send(exchange, ticket == null ? 404 : 200, ticket == null ? "" : ticket);
        } else if (path.equals("/validate")) {
            String login = login(form.get("ticket"));
            StandInServer.send(exchange, 200, login == null ? "no\n" : "yes\n" + login + "\n");
        } else {
            StandInServer.send(exchange, 404, "");
        }
    }
}
