/*
 * Reads or updates the learnt-course record for one user and course, depending on the HTTP method.
 * On GET it loads LearntCourses rows through LearnedCourseDao and serves the first one as JSON. On
 * PUT it reads selectedUnitNumber from the JSON in files["content"], sets it and a fresh modified
 * time on the first LearnedCourseEntity row, and writes that row back. Every method is answered
 * with status OK, and only a GET that found a row has a body.
 */
package pl.elnefen.olivegreen.api.api.learn;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.ApiServiceCommon;
import pl.elnefen.olivegreen.dao.LearnedCourseDao;
import pl.elnefen.olivegreen.model.api.learncourses.LearntCourses;
import pl.elnefen.olivegreen.model.table.learn.LearnedCourseEntity;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class LearntCoursesService extends ApiServiceCommon {

    public NanoHTTPD.Response getLearntCourses(int loginId, int courseId, NanoHTTPD.Method method, Map<String, String> files) throws UnsupportedEncodingException, JSONException {
        InputStream mbuffer = null;
        // Methods other than GET and PUT do nothing and get a null body.
        if(method.equals(NanoHTTPD.Method.GET)) {
            LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
            LinkedList<LearntCourses> learnedCourseEntities = learnedCourseDao.selectLearntCourses(MyApp.context(), courseId, loginId);
            // Only the first row is served, even when the DAO returns several.
            if (!learnedCourseEntities.isEmpty()) {
                String learntCourses = learnedCourseEntities.getFirst().toJSONString();
                Log.d("learntCourse", learntCourses);
                mbuffer = new ByteArrayInputStream(learntCourses.getBytes("UTF-8"));
            }
        }
        else if(method.equals(NanoHTTPD.Method.PUT))
        {
            String content = files.get("content");
            // The value is later parsed with Integer.parseInt, so a non-numeric selectedUnitNumber
            // throws NumberFormatException out of this method; a missing key or bad JSON throws
            // JSONException.
            String selectedUnitNumber = new JSONObject(content).getString("selectedUnitNumber");
            LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
            LinkedList<LearnedCourseEntity> learnedCourseEntities = learnedCourseDao.select(MyApp.context(), courseId, loginId);
            // When no row exists, PUT changes nothing and still answers OK.
            if (!learnedCourseEntities.isEmpty()) {
                learnedCourseEntities.getFirst().setSelectedUnitNumber(Integer.parseInt(selectedUnitNumber));
                learnedCourseEntities.getFirst().setModified(new DateTime());
                // The same courseId and loginId used for the select are passed to update, so the
                // row is written back under the key it was read with.
                learnedCourseDao.update(MyApp.context(), learnedCourseEntities.getFirst(), courseId, loginId);
            }
        }

        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), mbuffer);
    }

    private String generateLearntCoursesJson(int loginId, int courseId) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("userId", loginId);
        object.put("courseId", courseId);
        return object.toString();
    }
}
