/*
 * Exercises the app's course API over HTTP against a freshly set up MainActivity and a signed-in
 * user. Each test starts from the servers started by StandInServer and from storage stats
 * registered by Start.device. Most tests first call imported, which writes the course package and
 * parses it synchronously. The test then drives the API through the Http helpers and checks JSON
 * answers or rows in DMO.db. Background jobs such as downloads finish only as the main looper is
 * idled, so until polls a GET while idling it. learnedFiveDaysAgo moves the Joda clock back, and
 * stop restores it.
 */
package pl.elnefen.olivegreen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.DatabaseUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import pl.elnefen.olivegreen.Http;
import pl.elnefen.olivegreen.Start;
import pl.elnefen.olivegreen.activity.MainActivity;
import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.database.DMO;
import pl.elnefen.olivegreen.api.api.download.SmpakService;
import pl.elnefen.olivegreen.api.api.download.model.FilesList;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.dao.AccessDao;
import pl.elnefen.olivegreen.elnefen_old.data.io.storage.Storage2;
import pl.elnefen.olivegreen.logic.xml.CourseParser;
import pl.elnefen.olivegreen.model.table.access.AccessEntity;
import standin.CoursePortal;
import standin.StandInServer;

/**
 * The course services through HTTP against the started app and the course servers' stand-in, on the sample
 * course of stubs/course: tree 10001 (movie) > 1 (pres, html5) > 2 (once), 3 and 4 (exercises);
 * 10002 (movie) > 5 (pres) > 6 (once), 7 (exercise). User USER signs in first.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    /**
     * The user id that sign-in must return; course and learnt-course paths are built from it.
     */
    private static final int USER = 1002;
    /**
     * The course GUID that names the package file under Storage2.
     */
    private static final String GUID = "ca4f8ce2-34e1-4b4f-8e03-9bb08a224539";
    /**
     * Prefix of the per-user course resources for course 1.
     */
    private static final String C = "/api/users/" + USER + "/courses/1";
    /**
     * Prefix of the user's learnt-course resources for course 1, where answers and learning pages
     * go.
     */
    private static final String L = "/api/users/" + USER + "/learntCourses/1";
    /**
     * Created per test in start and torn down in stop.
     */
    private ActivityController<MainActivity> app;

    /**
     * The order matters: the servers and storage stats must exist before the activity sets up its
     * web server, and signing in needs that server.
     */
    @Before
    public void start() throws Exception {
        StandInServer.start();
        Start.device();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(USER, Http.signIn("jan.kowalski", "Rower2020"));
    }

    /**
     * Restoring the system clock comes first, so a test that failed while the clock was fixed does
     * not leave it fixed for the next test.
     */
    @After
    public void stop() {
        DateTimeUtils.setCurrentMillisSystem();
        app.pause().stop().destroy();
    }

    @Test
    public void bootstrapSubscribesThenThePackageIsDownloadedAndImported() throws Exception {
        // With no package on disk, bootstrap answers 500, yet it has already subscribed the user
        // at CoursePortal.
        assertEquals(500, Http.get("/api/bootstrap").status);
        assertTrue(CoursePortal.SUBSCRIPTIONS.contains(USER + "/1"));
        JSONObject before = new JSONObject(Http.get(C + "/smpak").body);
        assertEquals("missing", before.getString("status"));
        // The reported size of the missing package is the course entry's size from the file list.
        assertEquals(MyApp.getFileList().getCourse().getSize(), before.getLong("size"));

        // The POST only starts the download; the job completes on the main looper, which until
        // idles.
        assertEquals(200, Http.send("POST", C + "/smpak", "", null).status);
        JSONObject done = until(C + "/smpak", json -> json.contains("\"status\":\"downloaded\""));
        // When downloaded, the done byte count equals the full package size.
        assertEquals(before.getLong("size"), done.getLong("done"));
        assertEquals(9, done.getInt("secondary-done"));
        String[] tables = {"Courses", "Trees", "TreeNodes", "Pages", "PagesContent", "PagesInteractions", "LearnedCourses"};
        // The 9 tree nodes and 9 pages are the 9 numbers of the sample tree: 10001, 1 to 4, 10002,
        // and 5 to 7.
        long[] counts = {1, 1, 9, 9, 7, 2, 1};
        for (int i = 0; i < tables.length; i++)
            assertEquals(tables[i], counts[i], DatabaseUtils.queryNumEntries(DMO.db, tables[i]));
        // The nesting gives lt, rt and depth; the XML entries are read through their BOM and deflation.
        assertEquals("1 10 1|5 6 3|7|Cześć|3", DatabaseUtils.stringForQuery(DMO.db, "select (select LT||' '||RT||' '||Depth from TreeNodes"
                + " where PageNumber = 10001)||'|'||(select LT||' '||RT||' '||Depth from TreeNodes where PageNumber = 3)||'|'||(select Type"
                + " from Pages where Number = 4)||'|'||(select Question from PagesContent where PageNumber = 3)||'|'||(select Version from Courses)", null));
        // Once the package is imported, bootstrap answers 200.
        assertEquals(200, Http.get("/api/bootstrap").status);
        // The package downloaded again, in a process that parsed nothing, for the course already imported.
        ReflectionHelpers.setStaticField(SmpakService.class, "courseParser", null);
        // Deleting the package file while the course stays in the database makes bootstrap answer
        // 404 rather than 500.
        new File(Storage2.getSmpakFilePath(GUID)).delete();
        assertEquals(404, Http.get("/api/bootstrap").status);
        // A second download must still finish with the parser field reset to null.
        assertEquals(200, Http.send("POST", C + "/smpak", "", null).status);
        until(C + "/smpak", json -> json.contains("\"status\":\"downloaded\""));
    }

    @Test
    public void mediaOfEachKindAndRanges() throws Exception {
        // The package is written and parsed directly, skipping the download.
        imported();
        // Each kind is served from its entry of the package (third column: the source file in stubs/course/package).
        String[][] media = {{"html5/1/index.html", "text/html", "html5/00001/index.html"}, {"media/00003a.mp3", "audio/mpeg", "media/00003a.mp3"},
                {"movies/posters/10001.jpg", "image/jpeg", "movies/posters/10001.jpg"}, {"movies/subtitles/10001.srt", "text/plain", "movies/subtitles/10001.srt"},
                {"backgrounds/10001b.jpg", "image/jpeg", "misc/backgrounds/10001b.jpg"}, {"misc/10001b.jpg", "image/jpeg", "misc/backgrounds/10001b.jpg"}};
        // Each path must be served with status 200, the listed content type, and the exact bytes
        // of its source file, read as UTF-8 on both sides.
        for (String[] m : media) {
            Http answer = Http.get("/media/1/" + m[0]);
            assertEquals(m[0], 200, answer.status);
            assertEquals(m[1], answer.connection.getContentType());
            assertEquals(m[0], new String(Files.readAllBytes(new File("stubs/course/package/" + m[2]).toPath()), "UTF-8"), answer.body);
        }
        String mp3 = Http.get("/media/1/media/00003a.mp3").body;
        // The range 0-10 is inclusive, so 11 bytes are returned, the length of the expected body.
        Http range = Http.send("GET", "/media/1/media/00003a.mp3", null, "bytes=0-10");
        assertEquals(206, range.status);
        assertEquals("placeholder", range.body);
        // The total after the slash is the full file length, taken from the unranged GET.
        assertEquals("bytes 0-10/" + mp3.length(), range.connection.getHeaderField("Content-Range"));
        // A suffix range bytes=-5 returns the last 5 bytes.
        assertEquals(mp3.substring(mp3.length() - 5), Http.send("GET", "/media/1/media/00003a.mp3", null, "bytes=-5").body);
        // A start offset beyond the file's length is refused with 416.
        assertEquals(416, Http.send("GET", "/media/1/media/00003a.mp3", null, "bytes=500-").status);
        assertEquals(404, Http.get("/media/1/movies/posters/1.jpg").status); // the package has no poster for movie 1
    }

    @Test
    public void movieFilesDownloadDeleteAndFollowTheQuality() throws Exception {
        // The package is written and parsed directly, skipping the download.
        imported();
        String files = C + "/files";
        // The course lists two movie files, both missing at first.
        JSONArray list = new JSONObject(Http.get(files).body).getJSONArray("files");
        assertEquals(2, list.length());
        assertEquals("missing", list.getJSONObject(0).getString("status"));
        // Ids 1 and 2 are the listed files; the whole request must still succeed.
        assertEquals(200, Http.send("PUT", files, "{\"download\":[1,2,7],\"delete\":[]}", null).status);
        // split gives one more piece than there are matches, so 3 pieces means exactly two
        // downloaded entries.
        until(files, json -> json.split("\"status\":\"downloaded\"").length == 3);

        String sd = MyApp.getFileList().getSd().get(0).getUrl();
        // The movie is served under the last path segment of its remote URL.
        String movie = "/media/1/movies/" + sd.substring(sd.lastIndexOf('/') + 1);
        // The served file must equal what the remote URL returns.
        assertEquals(new String(remote(sd), "UTF-8"), Http.get(movie).body);
        // An open-ended range from byte 12 is answered as partial content.
        assertEquals(206, Http.send("GET", movie, null, "bytes=12-").status);

        // Deleting file 2 also names an id that is not in the list; the request must still answer
        // 200.
        assertEquals(200, Http.send("PUT", files, "{\"delete\":[2,9]}", null).status);
        // Index 1 is the second file, the one just deleted.
        assertEquals("missing", new JSONObject(Http.get(files).body).getJSONArray("files").getJSONObject(1).getString("status"));

        // HD: listed, downloaded and played from the HD list.
        assertEquals(200, Http.get(files + "/quality?" + URLEncoder.encode("{\"quality\":\"hd\"}", "UTF-8")).status);
        JSONObject hd = new JSONObject(Http.get(files).body);
        assertEquals("hd", hd.getString("quality"));
        // After the switch, the listing reports sizes from the HD list, and file 1 starts as
        // missing there.
        assertEquals(MyApp.getFileList().getHd().get(0).getSize(), hd.getJSONArray("files").getJSONObject(0).getLong("size"));
        assertEquals("missing", hd.getJSONArray("files").getJSONObject(0).getString("status"));
        Http.send("PUT", files, "{\"download\":[1]}", null);
        until(files, json -> json.contains("\"status\":\"downloaded\""));
        // The high-quality source URL of movie 10001 must be servable once the HD file is
        // downloaded.
        String high = new JSONObject(Http.get(C + "/movies/10001").body).getJSONObject("data").getJSONObject("source")
                .getJSONArray("high").getJSONObject(0).getString("url");
        assertEquals(200, Http.get(high).status);
        // Switching the storage to internal memory is only checked for status 200.
        assertEquals(200, Http.get(files + "/memory?" + URLEncoder.encode("{\"memory\":\"internal\"}", "UTF-8")).status);
        // The quality switch drops the cached listing, as a new process has none; a PUT still downloads.
        assertEquals(200, Http.get(files + "/quality?" + URLEncoder.encode("{\"quality\":\"sd\"}", "UTF-8")).status);
        assertEquals(200, Http.send("PUT", files, "{\"download\":[1]}", null).status);
        until(files, json -> json.contains("\"status\":\"downloaded\""));
        // Movie 1 deleted while movie 2 downloads.
        Http.send("PUT", files, "{\"download\":[2]}", null);
        assertEquals(200, Http.send("PUT", files, "{\"delete\":[1]}", null).status);
        // The listing must still answer 200 after the overlapping download and delete.
        assertEquals(200, Http.get(files).status);
    }

    @Test
    public void moviesAreTheChaptersWithTheirInteractiveVideos() throws Exception {
        imported();
        // The movies come in tree order, each chapter followed by its presentation: 10001, 1,
        // 10002, 5.
        JSONArray movies = new JSONArray(Http.get(C + "/movies").body);
        String[] numbers = {"10001", "1", "10002", "5"};
        // pagesNumber counts the pages below a node, so 10001 covers 1 to 4 (4), 1 covers 2 to 4
        // (3), 10002 covers 5 to 7 (3), and 5 covers 6 and 7 (2).
        int[] pages = {4, 3, 3, 2};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(numbers[i], movies.getJSONObject(i).getString("number"));
            assertEquals(pages[i], movies.getJSONObject(i).getInt("pagesNumber"));
            // Without an access document, no movie is open.
            assertEquals("false", movies.getJSONObject(i).getString("access"));
            assertEquals("/misc/thumbnails/" + numbers[i] + ".jpg", movies.getJSONObject(i).getString("thumbnail"));
        }
        // A lesson whose pages are all disabled counts none; the movies after it keep their own counts.
        DMO.db.execSQL("update Pages set Disabled = 1 where Number in (2, 3, 4)");
        movies = new JSONArray(Http.get(C + "/movies").body);
        // With 2, 3 and 4 disabled, 10001 keeps only page 1 (1) and presentation 1 keeps none (0),
        // while 10002 and 5 are unchanged.
        int[] enabled = {1, 0, 3, 2};
        for (int i = 0; i < enabled.length; i++)
            assertEquals(enabled[i], movies.getJSONObject(i).getInt("pagesNumber"));
        // The movies' file names are the ones of the listed files.
        JSONObject source = new JSONObject(Http.get(C + "/movies/10001").body).getJSONObject("data").getJSONObject("source");
        String low = source.getJSONArray("low").getJSONObject(0).getString("url");
        String high = source.getJSONArray("high").getJSONObject(0).getString("url");
        // Only the last path segment is compared, so the local URLs must end in the listed files'
        // names.
        assertTrue(MyApp.getFileList().getSd().get(0).getUrl().endsWith(low.substring(low.lastIndexOf('/'))));
        assertTrue(MyApp.getFileList().getHd().get(0).getUrl().endsWith(high.substring(high.lastIndexOf('/'))));
        // This path has no user segment; the duration comes back as a string.
        assertEquals("9", new JSONObject(Http.get("/api/courses/1/movies/10002").body).getJSONObject("data").getString("duration"));
    }

    @Test
    public void pagesNextAndByNumber() throws Exception {
        // The package is written and parsed directly, skipping the download.
        imported();
        // From position 0, the first page in course order is presentation 1, whose source is its
        // html5 entry served under /media.
        JSONObject next = new JSONObject(Http.get(C + "/pages/next?from=0").body);
        assertEquals(1, next.getInt("number"));
        assertEquals("/media/1/html5/1/index.html", next.getJSONObject("data").getString("source"));
        JSONObject page = new JSONObject(Http.get(C + "/pages/3").body);
        assertEquals("exercise", page.getString("type"));
        // Exercise 3 lists its audio file as a package-relative path.
        assertEquals("media/00003a.mp3", page.getJSONArray("files").getString(0));
        assertEquals("Cześć", page.getJSONObject("data").getString("question"));
        // Once page 1 has been answered, next from 0 moves on to page 2.
        answer(1, "new_material", 5);
        assertEquals(2, new JSONObject(Http.get(C + "/pages/next?from=0").body).getInt("number"));
        // A number the course has not: the page's own keys, no content.
        assertEquals(999, new JSONObject(Http.get(C + "/pages/999").body).getInt("number"));
    }

    @Test
    public void newMaterialOfASubtree() throws Exception {
        // The package is written and parsed directly, skipping the download.
        imported();
        answer(3, "new_material", 5);
        // The range 11 to 18 is the subtree of 10002, after 10001's range of 1 to 10; it holds
        // pages 5, 6 and 7, and the third of them is still in new-material mode.
        JSONArray pages = new JSONArray(Http.get(L + "/pages?lt=11&rt=18").body);
        assertEquals(3, pages.length());
        assertEquals("new_material", pages.getJSONObject(2).getString("mode"));
        // The range 1 to 10 gives pages 1 to 4; page 3, answered today, comes third with mode
        // none.
        pages = new JSONArray(Http.get(L + "/pages?lt=1&rt=10").body);
        assertEquals(4, pages.length());
        assertEquals(3, pages.getJSONObject(2).getInt("number"));
        assertTrue(pages.getJSONObject(2).getBoolean("introducedToday"));
        assertEquals("none", pages.getJSONObject(2).getString("mode"));
        // Drills follow the pages with none: 4's drill (counter 0) before 2's (counter 1).
        answer(2, "new_material", 0);
        answer(4, "new_material", 3);
        answer(2, "drills", 0);
        pages = new JSONArray(Http.get(L + "/pages?lt=1&rt=10").body);
        // Pages 1 and 3 come first, then the drills, ordered by counter: 4 (counter 0) before 2
        // (counter 1, raised by its drill answer of 0).
        int[] order = {1, 3, 4, 2};
        for (int i = 0; i < order.length; i++)
            assertEquals(order[i], pages.getJSONObject(i).getInt("number"));
    }

    @Test
    public void aFileThatIsNoPackageLeavesNoTransactionOpen() throws Exception {
        // No package is imported here; a 64-byte file of zeros takes the package's place and must
        // make the parse fail.
        File smpak = new File(Storage2.getSmpakFilePath(GUID));
        smpak.getParentFile().mkdirs();
        Files.write(smpak.toPath(), new byte[64]);
        // get waits for the parse task, so the database is checked only after the import has
        // ended.
        new CourseParser(GUID).execute().get();
        // A write needs the connection that an open import transaction would keep.
        FutureTask<Void> write = new FutureTask<Void>(() -> DMO.db.execSQL("update Version set Minor = Minor"), null);
        new Thread(write).start();
        // If the write does not finish within 10 seconds, get throws TimeoutException and the test
        // fails.
        write.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void answersByPageTypeAndMode() throws Exception {
        // The package is written and parsed directly, skipping the download.
        imported();
        // Today as a day number, the same unit NextRepetition is stored in.
        int today = DateUtil.todayInDays();
        // Presentation 1 and once-page 2 return interval 0, while exercises 3 and 4 return at
        // least 1.
        assertEquals(0, answer(1, "new_material", 5));
        assertEquals(0, answer(2, "new_material", 0));
        int interval = answer(3, "new_material", 5);
        assertTrue(interval >= 1);
        assertTrue(answer(4, "new_material", 3) >= 1);
        // Each of the four answered pages gets one LearnedPages row.
        assertEquals(4, rows("LearnedPages", "UserId = " + USER));
        // The repetition is scheduled at today plus the returned interval, for example today + 1
        // if the interval is 1.
        assertEquals(1, rows("Repetitions", "PageNumber = 3 and NextRepetition = " + (today + interval)));
        // Pages 1 and 2 get no repetition rows.
        assertEquals(0, rows("Repetitions", "PageNumber in (1, 2)"));
        // Page 2 and exercise 4 get open drills; page 3, answered 5, does not.
        assertEquals(2, rows("Drills", "PageNumber in (2, 4) and not Done"));

        assertTrue(answer(3, "repetitions", 5) >= 1);
        // A repetition answer raises page 3's Repetitions count to 2.
        assertEquals(1, rows("Repetitions", "PageNumber = 3 and Repetitions = 2"));
        assertEquals(0, answer(2, "drills", 5));
        assertEquals(0, answer(4, "drills", 0));
        // A drill answered 5 is marked done, while a drill answered 0 stays open with its counter
        // raised to 1.
        assertEquals(1, rows("Drills", "PageNumber = 2 and Done"));
        assertEquals(1, rows("Drills", "PageNumber = 4 and Counter = 1 and not Done"));
    }

    @Test
    public void learntCourseReadAndSelectedUnit() throws Exception {
        imported();
        answer(2, "new_material", 5);
        // The unit number is sent as a string and read back as an int.
        assertEquals(200, Http.send("PUT", L, "{\"selectedUnitNumber\":\"10002\"}", null).status);
        JSONObject course = new JSONObject(Http.get(L).body);
        // lastPageNumber is the last page answered, here page 2.
        assertEquals(2, course.getInt("lastPageNumber"));
        assertEquals(10002, course.getInt("selectedUnitNumber"));
    }

    @Test
    public void repetitionsDueAfterAnswersAndTheirCount() throws Exception {
        // After five days, the repetitions of pages 3, 4 and 7 are all due.
        learnedFiveDaysAgo();
        JSONArray due = new JSONArray(Http.get(C + "/repetitions").body);
        assertEquals(3, due.length());
        // Page 7, answered 0, comes first among the due pages.
        assertEquals(7, due.getJSONObject(0).getInt("number"));
        assertEquals("repetitions", due.getJSONObject(0).getString("mode"));
        assertEquals(3, count());

        // A wrong repetition puts page 7 on today's drills; its right drill answer ends it.
        answer(7, "repetitions", 0);
        due = new JSONArray(Http.get(C + "/repetitions").body);
        assertEquals(7, due.getJSONObject(2).getInt("number"));
        assertTrue(due.getJSONObject(2).getBoolean("drill"));
        assertEquals(3, count());
        // The right drill answer ends page 7's drill and lowers the count to 2.
        answer(7, "drills", 5);
        assertEquals(2, count());
    }

    @Test
    public void calendarOfDueDaysAndTheirTags() throws Exception {
        // This gives one repetition each for pages 3, 4 and 7, on the days they fall due.
        learnedFiveDaysAgo();
        int[] pages = {3, 4, 7};
        String[] tags = {"hello", "morning", "coffee"};
        for (int i = 0; i < pages.length; i++) {
            // Each page's due day is read from its row and turned into a year/month/day path.
            DateTime due = DateUtil.fromDays((int) DatabaseUtils.longForQuery(DMO.db, "select NextRepetition from Repetitions where PageNumber = " + pages[i], null));
            String day = "/calendar/" + due.getYear() + "/" + due.getMonthOfYear() + "/" + due.getDayOfMonth();
            // That day's entry must show a count of 1, and its tags must hold just the page's tag.
            assertTrue(Http.get(C + day).body.contains("{\"date\":\"" + due.toString("yyyy-MM-dd") + "\",\"count\":1}"));
            JSONArray tagged = new JSONArray(Http.get(C + day + "/tags").body);
            assertEquals(1, tagged.length());
            assertEquals(tags[i], tagged.getJSONObject(0).getString("tag"));
        }
    }

    @Test
    public void accessDocumentAndTheMoviesItOpens() throws Exception {
        // The package is written and parsed directly, skipping the download.
        imported();
        // With no access record, the body is empty rather than a JSON document.
        assertEquals("", Http.get(C + "/access").body);
        AccessEntity access = new AccessEntity();
        access.setUserId(USER);
        // The all-platforms entry opens 10001; the mobile entry for 10002 carries a dateTo.
        access.setContent("{\"platforms\":{\"all\":[{\"accessFrom\":\"10001\",\"accessTo\":\"10001\"}],"
                + "\"mobile\":[{\"accessFrom\":\"10002\",\"accessTo\":\"10002\",\"dateTo\":\"2021-01-01T00:00:00Z\"}]}}");
        new AccessDao().insert(MyApp.context(), access);
        // The stored content is returned verbatim.
        assertEquals(access.getContent(), Http.get(C + "/access").body);
        JSONArray movies = new JSONArray(Http.get(C + "/movies").body);
        // Only 10001 is open: presentation 1 lies inside its subtree but stays closed, and neither
        // 10002 nor 5 is open.
        String[] open = {"true", "false", "false", "false"};
        for (int i = 0; i < open.length; i++)
            assertEquals(open[i], movies.getJSONObject(i).getString("access"));
    }

    /** The package downloaded and imported directly, as the package download through HTTP leaves them. */
    static void imported() throws Exception {
        // The file list must be set first, since the package URL is read from it.
        MyApp.setFileList(new FilesList(new String(remote("https://api.courses.example/files/olivegreen/list"), "UTF-8")));
        File smpak = new File(Storage2.getSmpakFilePath(GUID));
        smpak.getParentFile().mkdirs();
        // The package's parent directory is created before writing, because the storage directory
        // may not exist yet.
        Files.write(smpak.toPath(), remote(MyApp.getFileList().getCourse().getUrl()));
        // get blocks until the parse has ended, so callers see the imported rows.
        new CourseParser(GUID).execute().get();
    }

    /** Exercises 3, 4 and 7 answered 5, 3 and 0 as new material five days ago. */
    private void learnedFiveDaysAgo() throws Exception {
        imported();
        // The Joda clock is fixed 432,000,000 ms (5 days) back, so these answers are dated five
        // days ago.
        DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis() - 5 * 24 * 3600 * 1000L);
        answer(3, "new_material", 5);
        answer(4, "new_material", 3);
        answer(7, "new_material", 0);
        // The clock is restored before the caller runs, so its requests happen today.
        DateTimeUtils.setCurrentMillisSystem();
    }

    static int answer(int page, String mode, int value) throws Exception {
        // Every answer reports a time of 3 and must be accepted with 200.
        Http answer = Http.send("PUT", L + "/answer/" + page + "?mode=" + mode, "{\"value\":" + value + ",\"time\":3}", null);
        assertEquals(200, answer.status);
        // newInterval is the number of days until the next repetition; 0 means none is scheduled.
        return new JSONObject(answer.body).getInt("newInterval");
    }

    private static int count() throws Exception {
        // The number of repetitions and drills still due, as the count endpoint reports it.
        return new JSONObject(Http.get(C + "/repetitions/count").body).getInt("number");
    }

    static long rows(String table, String where) {
        // The where clause is used as given, with no bound arguments.
        return DatabaseUtils.queryNumEntries(DMO.db, table, where);
    }

    private static byte[] remote(String url) throws Exception {
        // The stream is closed even if reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Polls a GET, running the main looper (task results), until its body passes. */
    private static JSONObject until(String path, Predicate<String> test) throws Exception {
        // 200 rounds of 50 ms give about 10 seconds plus request time before giving up.
        for (int i = 0; i < 200; i++) {
            // Idling first lets finished background tasks deliver their results before the GET.
            ShadowLooper.idleMainLooper();
            String body = Http.get(path).body;
            if (test.test(body))
                return new JSONObject(body);
            Thread.sleep(50);
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no " + path);
        return null;
    }
}
