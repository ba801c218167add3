/*
 * Stand-in for the course file server (https://api.courses.example): it holds the course package,
 * packed at start from the sample course's source files (stubs/course/package, see CoursePackage),
 * and the movie files of stubs/course/sd and stubs/course/hd (one numbered directory per movie, in
 * list order). GET /files/olivegreen/list answers the file list built from what it holds, with
 * the real sizes and the guid of the course.xml packed:
 * {"course":{"url","size","guid"},"sd":[{"url","size"}..],"hd":[..]}. GET of a listed URL answers
 * the file's bytes, honouring Range (206 with Content-Range; 416 past the end).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CourseFiles implements HttpHandler {
    private static final String BASE = "/files/olivegreen/";
    private static final String URL = "https://api.courses.example" + BASE;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** Served files by their path below BASE. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    final String guid;

    public CourseFiles(Path course) throws Exception {
        guid = CoursePackage.courseXml(course.resolve("package"), "guid");
        files.put("course.smpak", CoursePackage.pack(course.resolve("package")));
        for (String quality : new String[] {"sd", "hd"})
            for (Path movie : movies(course.resolve(quality)))
                files.put(course.relativize(movie).toString().replace('\\', '/'), Files.readAllBytes(movie));
    }

    public CourseFiles() throws Exception {
        this(Paths.get("stubs/course"));
    }

    /** The movie files below dir, ordered by their numbered directory. */
    private static List<Path> movies(Path dir) throws IOException {
        try (Stream<Path> walk = Files.walk(dir)) {
            return walk.filter(Files::isRegularFile)
                    .sorted((a, b) -> Integer.compare(number(dir, a), number(dir, b)))
                    .collect(Collectors.toList());
        }
    }

    private static int number(Path dir, Path movie) {
        return Integer.parseInt(dir.relativize(movie).getName(0).toString());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!exchange.getRequestMethod().equals("GET") || !path.startsWith(BASE)) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        String name = path.substring(BASE.length());
        if (name.equals("list")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            StandInServer.send(exchange, 200, list());
            return;
        }
        byte[] file = files.get(name);
        if (file == null) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            StandInServer.send(exchange, 200, file);
            return;
        }
        Matcher m = RANGE.matcher(range.trim());
        long start, end;
        // Several ranges, or a unit other than bytes, get a 400 here. HTTP has a server ignore a
        // Range header whose unit it does not know and send the whole file with 200.
        if (!m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            StandInServer.send(exchange, 400, "");
            return;
        } else if (m.group(1).isEmpty()) {
            start = Math.max(0, file.length - Long.parseLong(m.group(2)));
            end = file.length - 1;
        } else {
            start = Long.parseLong(m.group(1));
            end = m.group(2).isEmpty() ? file.length - 1 : Math.min(Long.parseLong(m.group(2)), file.length - 1);
        }
        if (start >= file.length || start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            StandInServer.send(exchange, 416, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        exchange.sendResponseHeaders(206, end - start + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file, (int) start, (int) (end - start + 1));
        }
    }

    /** The file list, from the files held. */
    private String list() {
        StringBuilder sd = new StringBuilder();
        StringBuilder hd = new StringBuilder();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            StringBuilder movies = file.getKey().startsWith("sd/") ? sd : file.getKey().startsWith("hd/") ? hd : null;
            if (movies != null)
                movies.append(movies.length() == 0 ? "" : ",").append(entry(file.getKey(), ""));
        }
        return "{\"course\":" + entry("course.smpak", ",\"guid\":\"" + guid + "\"") + ",\"sd\":[" + sd + "],\"hd\":[" + hd + "]}";
    }

    private String entry(String name, String more) {
        return "{\"url\":\"" + URL + name + "\",\"size\":" + files.get(name).length + more + "}";
    }
}
