/*
 * Records one exercise answer and reports the resulting interval as JSON. singleExerciseAnswer
 * passes the user, course and page ids and both request maps to a new LearnManager, whose learning
 * call returns the new interval. That value goes out with oldInterval fixed at 0 and status OK;
 * encoding and JSON errors are thrown to the caller.
 */
package pl.elnefen.olivegreen.api.api.learn;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.logic.learn.LearnManager;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class AnswerService {

    public NanoHTTPD.Response singleExerciseAnswer(int loginId, int courseId, int pageId, Map<String, String> pmap, Map<String, String> files) throws UnsupportedEncodingException, JSONException {

        LearnManager learnManager = new LearnManager();
        int newInterval = learnManager.learning(loginId, courseId, pageId, pmap, files);
        JSONObject obj = new JSONObject();
        obj.put("oldInterval", 0);
        obj.put("newInterval", newInterval);
        InputStream mbuffer = new ByteArrayInputStream(obj.toString().getBytes("UTF-8"));

        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), mbuffer);
    }
}
