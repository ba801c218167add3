/*
 * Drives the app's sign-in endpoints over HTTP from a running MainActivity: tickets and validation
 * under /sso, user look-up, creation and reminders under /mu/user, and a Facebook sign-in through
 * a second WebView. A POST to /sso/v1/tickets leaves its sign-in in app state, so later calls in
 * the same test, such as /sso/validate with no ticket, answer for it. Tests that call offline()
 * show that, with no network, the answers come from the user already stored in the local users
 * table.
 */
package pl.elnefen.olivegreen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import pl.elnefen.olivegreen.Http;
import pl.elnefen.olivegreen.Start;
import pl.elnefen.olivegreen.activity.MainActivity;
import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.UserDao;
import standin.CoursePortal;
import standin.FilmPortal;
import standin.StandInServer;

/** Sign-in, user look-up, accounts and the Facebook sign-in, against the sign-in stand-ins (stubs/users.properties). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Form-encoded credentials, with the @ in the login percent-encoded as %40.
     */
    private static final String ANNA = "username=anna.nowak%40example.com&password=Kwiatek7";
    private static final String JAN = "username=jan.kowalski&password=Rower2020";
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

    private static Http post(String path, String body) throws IOException {
        // Shorthand for Http.send with the POST method and a null fourth argument.
        return Http.send("POST", path, body, null);
    }

    private static void offline() {
        // With no active network info, the app sees no connection.
        shadowOf((ConnectivityManager) MyApp.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Idles the main looper until check gives a value. */
    private static <T> T idleUntil(Callable<T> check) throws Exception {
        // Up to 600 rounds with a 50 ms sleep, about 30 seconds, before failing; the looper is
        // idled first each round so posted main-thread work runs before check is asked.
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            T value = check.call();
            // A null from check means not ready yet; any other value ends the wait and is
            // returned.
            if (value != null)
                return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void ticketsFromAPasswordThenValidateAndLogout() throws Exception {
        Http tgt = post("/sso/v1/tickets", ANNA);
        assertEquals(200, tgt.status);
        // The Location header carries the TGT id, which is then posted back to get a service
        // ticket in the body.
        assertTrue(tgt.connection.getHeaderField("Location").startsWith("TGT-"));
        String ticket = post("/sso/v1/tickets/" + tgt.connection.getHeaderField("Location"), null).body;
        assertEquals("yes\nanna.nowak@example.com", Http.get("/sso/validate?ticket=" + ticket).body);

        assertEquals(200, post("/sso/v1/tickets", JAN).status);
        // The segment x is no TGT, yet a service ticket comes back from the sign-in just made.
        assertTrue(post("/sso/v1/tickets/x", null).body.startsWith("ST-"));
        // With no ticket given, validation answers for the latest sign-in, the second account.
        assertEquals("yes\njan.kowalski", post("/sso/validate", null).body);
        assertEquals(200, Http.get("/sso/logout").status);
    }

    @Test
    public void lookupStoresTheUserOnlineAndAnswersFromTheUsersTableOffline() throws Exception {
        post("/sso/v1/tickets", ANNA);
        // Online, the look-up returns the user's JSON with id 1001 and also makes that user the
        // app user.
        assertEquals(1001, new JSONObject(Http.get("/mu/user?login=anna.nowak%40example.com").body).getInt("id"));
        assertEquals(1001, MyApp.getAppUserId());
        assertEquals(400, Http.get("/mu/user?login=nobody").status);

        offline();
        // Clearing the in-memory user and id makes the offline answers come from the stored users
        // table.
        MyApp.setUserEntity(null);
        MyApp.setUserId(0);
        assertEquals(1001, new JSONObject(Http.get("/mu/user?login=anna.nowak%40example.com").body).getInt("id"));
        assertEquals(1001, MyApp.getAppUserId());
        assertEquals(400, Http.get("/mu/user?login=nobody").status);
        // Offline, any credentials are accepted, and validation names the user stored earlier
        // rather than the login just given.
        assertEquals(200, post("/sso/v1/tickets", "username=anyone&password=any").status);
        assertEquals("yes\nanna.nowak@example.com", post("/sso/validate", null).body);
    }

    @Test
    public void refusalsAndOfflineWithNoStoredUser() throws Exception {
        Http wrong = post("/sso/v1/tickets", "username=jan.kowalski&password=wrong");
        assertEquals(403, wrong.status);
        // After a refused password there is no TGT, so asking for a service ticket gives 404.
        assertEquals(404, post("/sso/v1/tickets/x", null).status);
        offline();
        // Offline with no stored user, validation has nobody to answer for.
        assertEquals(404, post("/sso/validate", null).status);
    }

    @Test
    public void aTicketWithTheTokenLostIsTheStoredUsersAndTakesItsId() throws Exception {
        post("/sso/v1/tickets", ANNA);
        Http.get("/mu/user?login=anna.nowak%40example.com");
        post("/sso/v1/tickets", JAN);
        Http.get("/mu/user?login=jan.kowalski");
        // A wrong password leaves the second account without a token; the ticket issued next
        // belongs to the first stored user and sets the app user back to 1001.
        post("/sso/v1/tickets", "username=jan.kowalski&password=wrong");
        String ticket = post("/sso/v1/tickets/x", null).body;
        assertEquals("yes\nanna.nowak@example.com", Http.get("/sso/validate?ticket=" + ticket).body);
        assertEquals(1001, MyApp.getAppUserId());
    }

    @Test
    public void newAccountSubscribesThenActiveCheckAndReminder() throws Exception {
        String account = "{\"login\":\"piotr.wisniewski@example.com\",\"password\":\"Jezioro9\",\"email\":\"piotr.wisniewski@example.com\"}";
        String create = "/mu/user?verMailReturnUrl=https%3A%2F%2Fsign-in.example%2F";
        // Removed under the id current before creation; the check below uses the id the new
        // account leaves set.
        CoursePortal.SUBSCRIPTIONS.remove(MyApp.getAppUserId() + "/1");
        assertEquals(200, post(create, account).status);
        assertTrue(CoursePortal.SUBSCRIPTIONS.contains(MyApp.getAppUserId() + "/1"));
        // Creating the same login a second time is refused.
        assertEquals(400, post(create, account).status);
        assertEquals(200, post("/sso/v1/tickets", "username=piotr.wisniewski%40example.com&password=Jezioro9").status);

        // A new account is not active yet; an existing one is, and an unknown login gives 404.
        assertEquals("false", Http.get("/mu/user/piotr.wisniewski@example.com/active").body);
        assertEquals("true", Http.get("/mu/user/jan.kowalski/active").body);
        assertEquals(404, Http.get("/mu/user/nobody/active").status);
        FilmPortal.REMINDERS.remove("jan.kowalski");
        // DELETE on the password asks for a reminder, which shows up in FilmPortal.REMINDERS.
        assertEquals(200, Http.send("DELETE", "/mu/user/jan.kowalski/password", null, null).status);
        assertTrue(FilmPortal.REMINDERS.contains("jan.kowalski"));
    }

    @Test
    public void facebookSignInThroughTheSecondWebView() throws Exception {
        // The /sso?fb=1 request only answers once the Facebook sign-in completes, so it runs on
        // its own thread while this thread idles the main looper.
        FutureTask<Http> answer = new FutureTask<>(() -> Http.get("/sso?fb=1"));
        new Thread(answer).start();
        // Waits for the second WebView to appear, then passes it the two sign-in values.
        Start.signIn(idleUntil(() -> Start.fbWebView(app.get())), "FacebookProfile#100004", "Las-Sosnowy");
        Http redirect = idleUntil(() -> answer.isDone() ? answer.get() : null);

        // The waiting request ends in a 301 to the app's index page, carrying the new TGT and the
        // authLanding route.
        assertEquals(301, redirect.status);
        String tgt = MyApp.getUserEntity().getToken();
        assertTrue(tgt.startsWith("TGT-"));
        assertEquals("http://127.0.0.1:8080/index.html?tgt=" + tgt + "#/authLanding", redirect.connection.getHeaderField("Location"));
        // The second WebView is gone once sign-in completes.
        assertNull(Start.fbWebView(app.get()));
        assertEquals(1003, MyApp.getAppUserId());
        // The Facebook login is stored as user 1003 in the local users table.
        assertEquals("FacebookProfile#100004", new UserDao().select(MyApp.context(), 1003).getFirst().getLogin());
    }
}
