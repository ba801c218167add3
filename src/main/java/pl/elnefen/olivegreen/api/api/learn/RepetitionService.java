/*
 * Serves repetition and calendar data for a course and user as JSON over the embedded web server.
 * Each method asks a DAO for a collection using MyApp's context, serialises it, wraps the UTF-8
 * bytes in a stream and passes that to WebServer.serveFile with status OK. repetitions also passes
 * today's day count from DateUtil. number reads repetition and drill counts from CalendarDao.
 * calendar reads one month of days, and tags reads the tag collection for a single date from
 * PageDao.
 */
package pl.elnefen.olivegreen.api.api.learn;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.dao.CalendarDao;
import pl.elnefen.olivegreen.dao.PageDao;
import pl.elnefen.olivegreen.dao.RepetitionDao;
import pl.elnefen.olivegreen.model.api.calendar.CalendarDayCollection;
import pl.elnefen.olivegreen.model.api.calendar.TagCollection;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class RepetitionService {

    public NanoHTTPD.Response repetitions(int courseId, int loginId, int treeNumber, UrlNavigator uri) {
        InputStream mbuffer = null;
        RepetitionDao repetitionDao = new RepetitionDao();
        // treeNumber and today's value from DateUtil.todayInDays go straight to the DAO; this
        // method does no filtering of its own.
        RepetitionCollection repetitionCollection = repetitionDao.select(MyApp.context(), courseId, loginId, treeNumber, DateUtil.todayInDays());

        try {
            String repetitions = repetitionCollection.toJSONString();
            mbuffer = new ByteArrayInputStream(repetitions.getBytes("UTF-8"));

        } catch (UnsupportedEncodingException e) {
            // On a serialisation or encoding failure, the exception is only printed, mbuffer stays
            // null, and the response still carries status OK with no body.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), mbuffer);
    }

    public NanoHTTPD.Response number(int courseId, int loginId) {
        InputStream mbuffer = null;
        CalendarDao calendarDao = new CalendarDao();
        NumberOfRepetitionsAndDrills repetitionsAndDrills = calendarDao.getNumber(MyApp.context(), courseId, loginId);

        try {
            // Only the encoding exception is caught here; anything unchecked thrown by
            // toJSONString leaves the method.
            String numbersOfRepetitionsAndDrills = repetitionsAndDrills.toJSONString();
            mbuffer = new ByteArrayInputStream(numbersOfRepetitionsAndDrills.getBytes("UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), mbuffer);
    }

    /**
     * lastDayOfMonth is passed unchanged to getMonth; this method does not check that it matches
     * year and month.
     */
    public NanoHTTPD.Response calendar(int courseId, int year, int month, int lastDayOfMonth, int loginId) {
        InputStream mbuffer = null;
        CalendarDao calendarDao = new CalendarDao();
        CalendarDayCollection calendarDayCollection = calendarDao.getMonth(MyApp.context(), year, month, lastDayOfMonth, courseId, loginId);
        // The serialisation happens outside the try, so any exception it throws reaches the caller
        // instead of being printed.
        String calendar = calendarDayCollection.toJSONString();

        try {
            mbuffer = new ByteArrayInputStream(calendar.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), mbuffer);
    }

    public NanoHTTPD.Response tags(int courseId, int year, int month, int day, int loginId) {
        InputStream mbuffer = null;
        PageDao pageDao = new PageDao();
        // year, month and day are passed as separate integers in the same order getMonth uses,
        // followed by courseId and loginId.
        TagCollection tagsCollection = pageDao.selectTagCollection(MyApp.context(), year, month, day, courseId, loginId);
        String tags = tagsCollection.toJSONString();
        // The whole tag JSON is logged at debug level on every call.
        Log.d("tags", tags);
        try {
            mbuffer = new ByteArrayInputStream(tags.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), mbuffer);

    }

}
