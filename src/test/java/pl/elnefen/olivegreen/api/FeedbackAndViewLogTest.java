/*
 * Exercises the app's embedded web server from a running MainActivity. Feedback posts under a
 * user's path are forwarded to FeedbackService with the current ticket, and view-log posts become
 * Tracker screen hits read back from the log. Each test starts StandInServer, then sets up the
 * activity, and tears the activity down afterwards.
 */
package pl.elnefen.olivegreen.api;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import pl.elnefen.olivegreen.Http;
import pl.elnefen.olivegreen.activity.MainActivity;
import pl.elnefen.olivegreen.activity.MyApp;
import standin.FeedbackService;
import standin.StandInServer;

/** Feedback mails and the view log, through the app's web server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndViewLogTest {
    private ActivityController<MainActivity> app;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        app = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stop() {
        app.pause().stop().destroy();
    }

    @Test
    public void feedbackMailsReachTheFeedbackServiceAndItsStatusComesBack() throws Exception {
        // The ticket set here is the one every forwarded mail must carry, as the expected line
        // below checks.
        MyApp.setTicket("ST-feedback");
        String mail = "{\"subject\":\"Verbs\",\"message\":\"The lesson on verbs is great\"}";
        assertEquals(200, Http.send("POST", "/api/users/2101/mails", mail, null).status);
        // An empty body is refused with 400 and adds nothing to MAILS, since only two mails are
        // expected below.
        assertEquals(400, Http.send("POST", "/api/users/2101/mails", "", null).status);
        // An unknown segment under learntCourses/{c} is sent the same way.
        assertEquals(200, Http.send("POST", "/api/users/2102/learntCourses/1/other", mail, null).status);

        // MAILS can hold mails from other users, so only ids starting with 210 are kept, in
        // arrival order.
        List<String> received = new ArrayList<>();
        for (FeedbackService.Mail m : FeedbackService.MAILS)
            if (m.user.startsWith("210"))
                received.add(m.user + " " + m.type + " " + m.ticket + " " + m.service + " " + m.body);
        // Each entry is user, type, ticket, service address and the unchanged body, joined by
        // single spaces.
        String sent = " feedback ST-feedback https://feedback-service.example " + mail;
        assertEquals(Arrays.asList("2101" + sent, "2102" + sent), received);
    }

    @Test
    public void viewsReachTheTrackerUnderTheFirstKeywordTheirPathHolds() throws Exception {
        for (String path : new String[] {"/about/learn", "/#/learning/3", "/repetitions", "/play/1", "/somewhere"})
            assertEquals(200, Http.send("POST", "/api/log/view", "{\"path\":\"" + path + "\"}", null).status);

        List<String> screens = new ArrayList<>();
        // Hits are read back from the log under Tracker.TAG, and the regex keeps only the word
        // after screenName= in each message.
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag(Tracker.TAG))
            screens.add(hit.msg.replaceAll(".*screenName=(\\w+).*", "$1"));
        // The order follows the posts: the first keyword found in a path names the screen, so
        // /repetitions gives repetition, and a path with none gives undefined.
        assertEquals(Arrays.asList("about", "learn", "repetition", "play", "undefined"), screens);
    }
}
