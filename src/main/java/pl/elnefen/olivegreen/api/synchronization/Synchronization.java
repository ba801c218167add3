/*
 * Runs one synchronization pass between this device and the sync server for the app user.
 * synchronize first asks SynchronizationClientSm for the course guids and the client-server
 * offset. For each guid that is not owned and has a local course row, it downloads the server's
 * changes since a start date and applies them through SynchronizationManager. It then builds the
 * local changes since that same date with SynchronizablesManager and PUTs them as XML. The
 * instance observes each manager it creates, and any notification switches the returned status to
 * RESET_CONTENT for the rest of the run.
 */
package pl.elnefen.olivegreen.api.synchronization;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.xml.transform.TransformerConfigurationException;

import net.elnefen.common.synchronization.SynchronizablesManager;
import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.SynchronizationManager;
import net.elnefen.common.synchronization.daos.SynchronizationDaoProvider;
import net.elnefen.common.synchronization.model.SynchronizationDevice;

import org.joda.time.DateTime;
import org.xml.sax.SAXException;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.sso.SSO;
import pl.elnefen.olivegreen.api.synchronization.model.Guids;
import pl.elnefen.olivegreen.api.utils.DumpXml;
import pl.elnefen.olivegreen.api.utils.HttpUtils;
import pl.elnefen.olivegreen.dao.CourseDao;
import pl.elnefen.olivegreen.dao.LearnedCourseDao;
import pl.elnefen.olivegreen.model.table.course.CourseEntity;
import pl.elnefen.olivegreen.model.table.learn.LearnedCourseEntity;
import pl.elnefen.olivegreen.server.NanoHTTPD;

public class Synchronization implements Observer {
    private final static String TAG_USER_ID = "{userId}";
    private final static String TAG_GUID = "{guid}";
    /**
     * Both placeholders are replaced per guid in synchronize. With userId 7 and guid "abc" this
     * gives "/api/users/7/courses/abc/synchronizables".
     */
    private final static String TAG_TEMPLATE_SYNCHRONIZABLES = "/api/users/{userId}/courses/{guid}/synchronizables";

    /**
     * Read once from MyApp when the object is built. setUserId can change it before synchronize
     * runs.
     */
    private int userId = MyApp.getAppUserId();
    private Guids guids;
    private SynchronizationClientSm synchronizationClientSm = new SynchronizationClientSm();
    private SynchronizationDaoProvider daoProvider = new AndroidDaoProvider();
    private InputStream stream;
    /**
     * Starts as OK and is changed only by update. Nothing resets it, so one notification marks the
     * result of the whole pass.
     */
    private NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;


    /**
     * Written by getCourseId as a side effect and read right after it for the same guid. It is a
     * field rather than a return value, so the two calls must stay in that order.
     */
    private int courseId;

    public Synchronization() {

    }

    public NanoHTTPD.Response.Status synchronize(SynchronizationService.Mode mode) {
        guids = synchronizationClientSm.httpGetGuids();
        for (Map.Entry<String, Boolean> entry : guids.guids.entrySet()) {
            DateTime from = null;

            String guid = entry.getKey();
            DateTime lastSynchronized;
            Boolean own = entry.getValue();
            // Looks up the local course row for this guid and stores its id in courseId.
            getCourseId(guid);
            // A guid is skipped when it is marked as owned, or when no local course matched and
            // the id is not positive.
            if ((own == false) && (courseId > 0)) {
                Log.d("offset",guid + " " + guids.offset + "");
                // Picks the start date for both download and upload. full uses the epoch, so
                // everything is exchanged. normal and push both use the stored last-synchronized
                // date.
                switch (mode) {
                    case full:
                        from = new DateTime(0L);
                        break;
                    case normal:
                        lastSynchronized = getLastSynchronized(courseId, userId);
                        from = new DateTime(lastSynchronized.getMillis());

                        break;
                    case push:
                        lastSynchronized = getLastSynchronized(courseId, userId);
                        from = new DateTime(lastSynchronized.getMillis());

                        break;

                }
                stream = synchronizationClientSm.httpGetCourses(guid, from, false);
                Log.d("SynchNew", "from " + from.toString());
                Log.d("SynchNew", "offset " + guids.offset + "");
                // The keys set here are the values the library reads from the context. That
                // includes the offset taken from the guid list fetched at the start.
                SynchronizationContext context = new SynchronizationContext(userId, daoProvider);
                context.set("clientServerOffset", guids.offset);
                context.set("courseId", courseId);
                context.set("guid", guid);
                context.set("courseOwner", own);
                context.set("platform", SynchronizationDevice.ANDROID.toString());
                SynchronizationManager manager = new SynchronizationManager(context);

                // Registering lets update flip status when the manager notifies its observers.
                manager.addObserver(this);
                SynchronizablesManager managerSynchronizables = new SynchronizablesManager(context);
                byte[] bytes = null;
                String synchronizables = null;
                try {
                    // Collects local changes since the same from date used for the download, so
                    // both directions cover the same period.
                    bytes = managerSynchronizables.getSynchronizables(new Date(from.getMillis())).toByteArray();

                } catch (TransformerConfigurationException | SAXException e) {
                    e.printStackTrace();
                }
                try {
                    // The UTF-8 text becomes the PUT body below. A copy is also written through
                    // DumpXml under "Android" plus the guid.
                    synchronizables = new String(bytes, "UTF-8");
                    DumpXml.dumpXML(synchronizables, "Android" + guid);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    // Applies the downloaded server data. Any exception is only printed, so the
                    // upload below still runs.
                    manager.synchronize(stream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String userPath = TAG_TEMPLATE_SYNCHRONIZABLES.replace(TAG_USER_ID, Integer.toString(userId));
                String path = userPath.replace(TAG_GUID, guid);
                String url = "https://sync.example" + path;
                HashMap<String, String> headers = new HashMap<>();
                headers.put(SynchronizationClientSm.TAG_TICKET, MyApp.getTicket());
                headers.put(SynchronizationClientSm.TAG_SERVICE, "https://sync.example");
                headers.put("Content-Type", "application/xml");
                // statusCode stays 0 if reading the response code fails, and then no retry is
                // made.
                HttpURLConnection con = HttpUtils.doPut(headers, synchronizables, url);
                int statusCode = 0;
                try {
                    statusCode = con.getResponseCode();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("PUT", statusCode + " " + con.getRequestMethod());
                // On 403 the ticket is renewed through SSO and the PUT is sent once more; the
                // retry's result is not checked.
                if (statusCode == NanoHTTPD.Response.Status.FORBIDDEN.getRequestStatus()) {

                    String ticket = null;
                    try {
                        try {
                            ticket = SSO.getTicket(MyApp.getUserEntity().getToken());
                        } catch (GeneralSecurityException | IOException e) {
                            e.printStackTrace();
                        }
                    } finally {
                        // Disconnecting in finally releases the first connection even if
                        // SSO.getTicket throws an unchecked exception.
                        con.disconnect();
                    }
                    // If no new ticket was obtained, the retry goes out with the old ticket still
                    // stored in MyApp.
                    if (ticket != null) {
                        MyApp.setTicket(ticket);
                    }
                    HashMap<String, String> retryHeaders = new HashMap<>();
                    retryHeaders.put(SynchronizationClientSm.TAG_TICKET, MyApp.getTicket());
                    retryHeaders.put(SynchronizationClientSm.TAG_SERVICE, "https://sync.example");
                    retryHeaders.put("Content-Type", "application/xml");
                    HttpUtils.doPut(retryHeaders, synchronizables, url);
                }
            }

        }
        // Returns OK unless any observed manager sent a notification during the pass.
        return status;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. The stream is left open for the caller to
     * close.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    /**
     * Returns the last-synchronized date of the first learned-course row for this course and user,
     * or the epoch (never synchronized) when there is none.
     */
    public static DateTime getLastSynchronized(int courseId, int userId) {

        DateTime lastUpdate;
        LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
        LinkedList<LearnedCourseEntity> learnedCourseEntities = learnedCourseDao.select(MyApp.context(), courseId, userId);
        if (learnedCourseEntities.isEmpty()) {
            // An epoch result makes normal and push modes start from the beginning, just like full
            // mode.
            lastUpdate = new DateTime(0L);
        } else {
            lastUpdate = learnedCourseEntities.getFirst().getLastSynchronized();
        }
        return lastUpdate;
    }

    /**
     * With several matching rows the first one wins. With none, courseId gets whatever id a new
     * CourseEntity reports.
     */
    private void getCourseId(String guid) {
        CourseEntity courseEntity = new CourseEntity();

        CourseDao courseDao = new CourseDao();
        LinkedList<CourseEntity> courseEntities = courseDao.select(MyApp.context(), guid);
        if (!courseEntities.isEmpty()) {
            courseEntity = courseEntities.getFirst();
        }
        courseId = courseEntity.getId();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Guids getGuids() {
        return guids;
    }

    public void setGuids(Guids guids) {
        this.guids = guids;
    }


    /**
     * Both arguments are ignored. Any notification from any observed manager gives the same
     * result.
     */
    @Override
    public void update(Observable observable, Object data) {
        status = NanoHTTPD.Response.Status.RESET_CONTENT;
    }
}
