/*
 * Stand-in for the remote servers the app calls (the *.example hosts), which can't be had here:
 * one HTTPS server on 127.0.0.1:443 that tells the hosts apart by the Host header. The names reach
 * it through -Djdk.net.hosts.file=stubs/hosts; its certificate is the key store that the build
 * makes with keytool (target/standin.jks), which the app's side trusts through
 * -Djavax.net.ssl.trustStore.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private static HttpsServer server;
    private static final Map<String, HttpHandler> HOSTS = new HashMap<>();

    /** Starts the server once for this process; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null)
            return;
        HOSTS.put("course-portal.example", new CoursePortal());
        HOSTS.put("auth-portal.example", new AuthPortal());
        HOSTS.put("app-server.example", new AppServer());
        HOSTS.put("film-portal.example", new FilmPortal());
        CourseFiles courseFiles = new CourseFiles();
        HOSTS.put("api.courses.example", courseFiles);
        HOSTS.put("feedback-service.example", new FeedbackService());
        HOSTS.put("sync.example", new SyncServer(courseFiles.guid));

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            try {
                String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
                HttpHandler handler = HOSTS.get(host);
                if (handler == null)
                    send(exchange, 404, "no such host: " + host);
                else
                    handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, String.valueOf(e));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The fields of a url-encoded form or query; none for null. */
    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null)
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0)
                    fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        return fields;
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
