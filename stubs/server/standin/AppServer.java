/*
 * Stand-in for the user service (https://app-server.example), not a rebuilt one: GET /mu/user?login=
 * and its oauth form GET /mu/user/oauth?login= answer the user's JSON (id, login, email) from
 * AuthPortal's users, 404 for an unknown login; POST /mu/user?verMailReturnUrl=... with the account's
 * JSON (login, password, email) keeps it as a new user with the next id and answers its JSON, 409
 * when the login is taken.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class AppServer implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && (path.equals("/mu/user") || path.equals("/mu/user/oauth"))) {
            AuthPortal.User user = AuthPortal.USERS.get(String.valueOf(StandInServer.form(exchange.getRequestURI().getRawQuery()).get("login")));
            StandInServer.send(exchange, user == null ? 404 : 200, user == null ? "" : json(user));
        } else if (method.equals("POST") && path.equals("/mu/user")) {
            try {
                JSONObject account = new JSONObject(StandInServer.body(exchange));
                String login = account.getString("login");
                AuthPortal.User user;
                synchronized (AuthPortal.USERS) {
                    int id = AuthPortal.USERS.values().stream().mapToInt(u -> u.id).max().orElse(0) + 1;
                    user = new AuthPortal.User(login, account.getString("password"), id, account.optString("email", login), false);
                    if (AuthPortal.USERS.putIfAbsent(login, user) != null) {
                        StandInServer.send(exchange, 409, "login taken: " + login);
                        return;
                    }
                }
                StandInServer.send(exchange, 200, json(user));
            } catch (JSONException e) {
                StandInServer.send(exchange, 400, e.getMessage());
            }
        } else {
            StandInServer.send(exchange, 404, "");
        }
    }

    static String json(AuthPortal.User user) {
        try {
            return new JSONObject().put("id", user.id).put("login", user.login).put("email", user.email).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
