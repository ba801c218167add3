/*
 * Pushes and pulls learning data through the app's /api/synchronize endpoint against the sync
 * server, then feeds documents straight into SynchronizationManager to check how the Android DAOs
 * store what is downloaded. start pins both the java.util and the Joda default zone to UTC, starts
 * StandInServer and the device, sets up the activity, signs in user 1002 and imports the sample
 * course through CourseJobsTest; stop puts the zones and the system clock back. post calls the
 * app's endpoint, download wraps items in a course element for GUID, and standIn talks to the sync
 * server directly with the app's ticket.
 */
package pl.elnefen.olivegreen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import net.elnefen.common.algorithm.model.OptimizationRecord;
import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.SynchronizationManager;
import net.elnefen.common.synchronization.model.SynchronizationDevice;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.elnefen.olivegreen.Http;
import pl.elnefen.olivegreen.Start;
import pl.elnefen.olivegreen.activity.MainActivity;
import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.synchronization.AndroidDaoProvider;
import pl.elnefen.olivegreen.api.synchronization.Synchronization;
import pl.elnefen.olivegreen.api.synchronization.model.Guids;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.dao.LearnedCourseDao;
import pl.elnefen.olivegreen.logic.learn.AndroidRecordDataFactory;
import pl.elnefen.olivegreen.logic.learn.SynchronizationRecordDataFactory;
import pl.elnefen.olivegreen.model.table.learn.LearnedCourseEntity;
import standin.StandInServer;

/**
 * Synchronization through HTTP against the started app and the sync server's stand-in, then the Android
 * adapters' rules for what a synchronization downloads. User 1002 signs in and imports the sample
 * course first. In UTC: dates without time are written in the device zone but read as UTC midnight.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizationTest {
    /**
     * Course id of the sample course in every synchronization document here.
     */
    private static final String GUID = "ca4f8ce2-34e1-4b4f-8e03-9bb08a224539";
    private ActivityController<MainActivity> app;
    private TimeZone zone;
    private DateTimeZone jodaZone;

    @Before
    public void start() throws Exception {
        // Both defaults are saved before being changed so stop can restore them.
        zone = TimeZone.getDefault();
        jodaZone = DateTimeZone.getDefault();
        // java.util and Joda keep separate default zones, so each is set to UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
        StandInServer.start();
        Start.device();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        // Sign-in returns the user id, which must be 1002 for the server paths used below.
        assertEquals(1002, Http.signIn("jan.kowalski", "Rower2020"));
        CourseJobsTest.imported();
    }

    @After
    public void stop() {
        // Undoes the fixed clock that one test sets.
        DateTimeUtils.setCurrentMillisSystem();
        app.pause().stop().destroy();
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    @Test
    public void pushThenASecondDevicesChangeIsAppliedWith205() throws Exception {
        CourseJobsTest.answer(3, "new_material", 5);
        CourseJobsTest.answer(4, "new_material", 3);
        // Before any synchronization there is no last-synchronized date to report.
        assertEquals(404, Http.get("/api/synchronize").status);
        // A ticket the sync server does not know: its 403 makes the app renew the ticket and retry.
        MyApp.setTicket("ST-0-stale");
        // The 403 answer makes the app fetch a new ticket and retry, so the push still ends in 200
        // and the stored ticket has changed.
        assertEquals(200, post("?push=true"));
        assertNotEquals("ST-0-stale", MyApp.getTicket());
        // Reading from the epoch returns everything the server holds for the course.
        String kept = standIn("GET", "?from=1970-01-01T00:00:00Z", null);
        String[] items = {"<learned-course ", "<learned-page ", "<repetition ", "<drill "};
        // Expected: one learned course, two learned pages, two repetitions and one drill.
        int[] counts = {1, 2, 2, 1};
        // split leaves one more piece than there are matches, hence the minus one.
        for (int i = 0; i < items.length; i++)
            assertEquals(items[i], counts[i], kept.split(items[i]).length - 1);

        // A second device repeats page 3 and learns page 7, in a later second than anything here.
        Thread.sleep(2000);
        // Truncated to whole seconds, the precision the modified attribute carries.
        String modified = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        String day = DateUtil.today().toString("yyyy-MM-dd");
        standIn("PUT", "", "<synchronization><course course-id=\"" + GUID + "\"><repetition page-number=\"3\" modified=\"" + modified
                + "\" last-repetition=\"" + day + "\" interval=\"9\" dismissed=\"true\" a-factor=\"3.5\" u-factor=\"2.0\" estimated-fi=\"7.0\""
                + " expected-fi=\"0.0\" normalized-grade=\"5.0\" repetitions-category=\"1\" first-grade=\"5\" last-grade=\"5\" lapses=\"0\""
                + " repetitions=\"2\" interval-history=\"3,9\"/><learned-page page-number=\"7\" date=\"" + day + "\" modified=\""
                + modified + "\"/><page-interaction page-number=\"3\" modified=\"" + modified + "\"><content>a<b>b</b></content>"
                + "</page-interaction></course></synchronization>");
        // 205 answers a synchronization that applied the server's changes locally.
        assertEquals(205, post("?fullmode=true"));
        // The next repetition is today plus the downloaded interval in days; if today is day
        // 19000, it is 19009.
        assertEquals(1, CourseJobsTest.rows("Repetitions", "PageNumber = 3 and Interval = 9 and Dismissed and NextRepetition = "
                + (DateUtil.todayInDays() + 9)));
        assertEquals(1, CourseJobsTest.rows("LearnedPages", "PageNumber = 7"));
        // With nothing new on either side, a plain run gives 200.
        assertEquals(200, post(""));

        // A presentation answered since then goes up with its learned course.
        CourseJobsTest.answer(5, "new_material", 5);
        assertEquals(200, post(""));
        // The pushed learned course now records page 5 as its last page.
        assertTrue(standIn("GET", "?from=1970-01-01T00:00:00Z", null).contains("last-page-number=\"5\""));
        Http date = Http.get("/api/synchronize");
        assertEquals(200, date.status);
        // The date the endpoint reports equals the learned course's stored last-synchronized time,
        // compared in milliseconds.
        assertEquals(new LearnedCourseDao().select(MyApp.context(), 1, 1002).getFirst().getLastSynchronized().getMillis(),
                new DateTime(new JSONObject(date.body).getString("date")).getMillis());
    }

    @Test
    public void downloadedLearningDataBecomesRowsAndAClearResetsTheContextsCourse() throws Exception {
        // A record in the synchronization form lets the download be checked for conversion into
        // the local form.
        OptimizationRecord record = new OptimizationRecord();
        // One non-zero cell is enough to show the record survived both conversions.
        record.ofm[1][2] = 42;
        String optRec = new String(new SynchronizationRecordDataFactory().createSerializer().serialize(record), "UTF-8");
        // User 77 has no learned course here yet, so was never synchronized; it is added, with its
        // record in the local form.
        assertEquals(0, Synchronization.getLastSynchronized(1, 77).getMillis());
        SynchronizationContext context = new SynchronizationContext(77, new AndroidDaoProvider());
        context.set(SynchronizationContext.CONTEXT_COURSE_ID, 1);
        context.set(SynchronizationContext.CONTEXT_GUID, GUID);
        // The manager reads these keys: course id, GUID, not the course owner, and the Android
        // platform.
        context.set(SynchronizationContext.CONTEXT_IS_COURSE_OWNER, false);
        context.set(SynchronizationContext.PLATFORM, SynchronizationDevice.ANDROID.toString());
        // The server's clock is an hour ahead of the device's: its times are read an hour earlier.
        DateTimeUtils.setCurrentMillisFixed(DateTime.parse("2024-03-05T12:00:00Z").getMillis());
        // The server's time is an hour past the fixed now; with this offset, a modified time of
        // 10:00 is stored as 09:00, as the Drills check shows.
        context.set(SynchronizationContext.CONTEXT_CLIENT_SERVER_OFFSET, new Guids("2024-03-05T13:00:00Z").offset);
        download(context, "<learned-course revision=\"2\" modified=\"2024-03-01T10:00:00Z\" last-page-number=\"3\" selected-unit-number=\"10001\">"
                + "<opt-rec>" + optRec + "</opt-rec></learned-course><learned-page page-number=\"3\" date=\"2024-03-01\" modified="
                + "\"2024-03-01T10:00:00Z\"/><drill page-number=\"4\" date=\"2024-03-01\" counter=\"2\" done=\"true\" modified=\"2024-03-01T10:00:00Z\"/>");
        LearnedCourseEntity course = new LearnedCourseDao().select(MyApp.context(), 1, 77).getFirst();
        // Revision, last page and unit come from the attributes; last-synchronized stays 0 after a
        // download through the manager alone.
        assertEquals("2 3 10001 0", course.getRevision() + " " + course.getLastPageNum() + " " + course.getSelectedUnitNumber() + " "
                + course.getLastSynchronized().getMillis());
        // The stored record reads back with the Android deserializer, so it was converted on the
        // way in.
        assertEquals(42, new AndroidRecordDataFactory().createDeserializer().deserialize(course.getOptRec()).ofm[1][2]);
        // Day number as DateUtil counts it, from midnight in the UTC default zone.
        int day = DateUtil.toDays(new DateTime(2024, 3, 1, 0, 0));
        assertEquals(1, CourseJobsTest.rows("LearnedPages", "UserId = 77 and PageNumber = 3 and Date = " + day));
        assertEquals(1, CourseJobsTest.rows("Drills", "UserId = 77 and PageNumber = 4 and Counter = 2 and Done and Date = " + day
                + " and Modified = " + DateTime.parse("2024-03-01T09:00:00Z").getMillis()));

        // Another device cleared the course: what was learned up to then goes, the course starts over.
        download(context, "<learned-course revision=\"3\" modified=\"2024-03-02T10:00:00Z\" clear-date=\"2024-03-02T00:00:00Z\"/>");
        course = new LearnedCourseDao().select(MyApp.context(), 1, 77).getFirst();
        // The clear sets revision, last page and unit to 0 and drops the record, even though the
        // download carries revision 3.
        assertEquals("0 0 0", course.getRevision() + " " + course.getLastPageNum() + " " + course.getSelectedUnitNumber());
        assertNull(course.getOptRec());
        // Both tables are empty for this user; adding the counts makes one check.
        assertEquals(0, CourseJobsTest.rows("LearnedPages", "UserId = 77") + CourseJobsTest.rows("Drills", "UserId = 77"));
    }

    private static int post(String query) throws Exception {
        // Empty body; the query alone selects push, full mode or a plain run.
        return Http.send("POST", "/api/synchronize" + query, "", null).status;
    }

    private static void download(SynchronizationContext context, String items) throws Exception {
        // The items go inside a single course element for GUID, sent as UTF-8 XML.
        new SynchronizationManager(context).synchronize(new ByteArrayInputStream(("<synchronization><course course-id=\"" + GUID + "\">"
                + items + "</course></synchronization>").getBytes(StandardCharsets.UTF_8)));
    }

    /** A request to the sync server's stand-in for user 1002's course, with the app's ticket. */
    private static String standIn(String method, String query, String body) throws Exception {
        // Goes to the sync server directly, not through the app, to read or change what the server
        // holds.
        HttpURLConnection con = (HttpURLConnection) new URL("https://sync.example/api/users/1002/courses/" + GUID
                + "/synchronizables" + query).openConnection();
        con.setRequestMethod(method);
        // The app's current ticket goes in a ticket header on each request.
        con.setRequestProperty("ticket", MyApp.getTicket());
        if (body != null) {
            // Output is opened only when there is a body, so GET requests stay plain.
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, con.getResponseCode());
        return new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
