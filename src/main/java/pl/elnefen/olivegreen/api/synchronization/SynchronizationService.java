/*
 * Answers the embedded web server's synchronization request. A POST runs a Synchronization pass in
 * the mode taken from the request parameters. It then stores the start time as the
 * last-synchronized date on the learned-course row for course 1, sends a timing hit to Google
 * Analytics, and replies with the pass status and no body. Any other method replies with a JSON
 * object holding the stored last-synchronized date, with NOT_FOUND when that date is the epoch.
 */
package pl.elnefen.olivegreen.api.synchronization;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.LearnedCourseDao;
import pl.elnefen.olivegreen.model.table.learn.LearnedCourseEntity;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class SynchronizationService {

    public enum Mode {
        normal, full, push
    }

    private static final String TAG_DATE = "date";
    private static final String TAG_FULLMODE = "fullmode";

    private static final String TAG_PUSHMODE = "push";
    private String guid;
    private int userId;
    /**
     * Only the non-POST branch uses this field. It starts as OK and the shown code only ever
     * changes it to NOT_FOUND.
     */
    private NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;

    public NanoHTTPD.Response synchronize(Map<String, String> parameters, NanoHTTPD.Method method) {
        long startTime = System.currentTimeMillis();
        NanoHTTPD.Response response;
        Boolean isPost;

        if (method.equals(NanoHTTPD.Method.POST)) {
            isPost = true;
        } else isPost = false;
        // Captured before the pass runs. Storing it as the last-synchronized date means the next
        // normal pass starts from before any change made during this one.
        DateTime lastSynchDate = new DateTime();

        Synchronization synchronization = new Synchronization();
        InputStream stream = null;
        if (isPost) {
            // This local status hides the field and carries the pass result into the response.
            NanoHTTPD.Response.Status status;
            status = synchronization.synchronize(checkMode(parameters));

            long difference = System.currentTimeMillis() - startTime;
            Log.d("SynchNew", "insert synch" + lastSynchDate.toString());
            LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
            // Only the first row for course id 1 and the pass's user is updated. If no row exists,
            // nothing is stored.
            LinkedList<LearnedCourseEntity> learnedCourseEntities = learnedCourseDao.select(MyApp.context(), 1, synchronization.getUserId());
            if (!learnedCourseEntities.isEmpty()) {
                learnedCourseEntities.getFirst().setLastSynchronized(lastSynchDate);
                learnedCourseDao.update(MyApp.context(), learnedCourseEntities.getFirst(), 1, synchronization.getUserId());
            }

            Tracker tracker = MyApp.app().getTracker(MyApp.TrackerName.GLOBAL_TRACKER);
            tracker.send(new HitBuilders.TimingBuilder()
                    .setCategory("Synchronization")
                    .setValue(difference)
                    .setVariable("Name synchro")
                    .setLabel("Label synchro")
                    .setCustomDimension(1, Integer.toString(synchronization.getUserId()))
                    .setCustomDimension(2, Integer.toString(synchronization.getGuids().offset))
                    .build());
            // stream is still null on this path, so the response carries only the status.
            response = (WebServer.serveFile(status, WebServer.MIME_TYPES.get("xml"), stream));
        } else {
            //Send last synch timestamp
            DateTime lastSynch = Synchronization.getLastSynchronized(1, MyApp.getAppUserId());
            // An epoch date means the row was never synchronized or does not exist, as
            // getLastSynchronized returns the epoch for both.
            if (Long.valueOf(lastSynch.getMillis()).equals(0L)) {
                status = NanoHTTPD.Response.Status.NOT_FOUND;
            }
            Log.d("synch get lastSynch ", lastSynch.getMillis() + "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(TAG_DATE, lastSynch.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                stream = new ByteArrayInputStream(jsonObject.toString().getBytes("UTF-8"));
                Log.d("synch get", jsonObject.toString());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            response = (WebServer.serveFile(status, WebServer.MIME_TYPES.get("xml"), stream));
        }
        return response;
    }

    /**
     * Returns true only for the value "true" in any letter case. For example "TRUE" gives true,
     * while "1", an empty value or a missing key gives false.
     */
    private boolean checkParametr(String parametr, Map<String, String> parameterMap) {
        String mode;
        boolean value = false;
        mode = parameterMap.get(parametr);
        if (mode != null) {
            value = mode.equalsIgnoreCase("true");
        }
        return value;
    }

    /**
     * fullmode takes precedence over push. fullmode=true with push=true gives full, push=true
     * alone gives push, and neither gives normal.
     */
    private Mode checkMode(Map<String, String> parameters) {

        boolean fullMode = checkParametr(TAG_FULLMODE, parameters);
        boolean pushMode = checkParametr(TAG_PUSHMODE, parameters);
        if ((!fullMode) && (!pushMode)) return Mode.normal;
        if (fullMode) return Mode.full;
        return Mode.push;

    }


}
