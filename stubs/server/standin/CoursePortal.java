/*
 * Stand-in for the course portal (https://course-portal.example): it records each course
 * subscription it is sent, POST /api/users/{user}/learntCourses/{course}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoursePortal implements HttpHandler {
    private static final Pattern SUBSCRIPTION = Pattern.compile("/api/users/(\\d+)/learntCourses/(\\d+)");

    /** "user/course" of every subscription received. */
    public static final Set<String> SUBSCRIPTIONS = ConcurrentHashMap.newKeySet();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = SUBSCRIPTION.matcher(exchange.getRequestURI().getPath());
        if (!m.matches() || !exchange.getRequestMethod().equals("POST")) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        SUBSCRIPTIONS.add(m.group(1) + "/" + m.group(2));
        StandInServer.send(exchange, 200, "");
    }
}
