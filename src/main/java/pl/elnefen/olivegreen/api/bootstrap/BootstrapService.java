/*
 * Answers the web app's bootstrap request with a status-only XML response that says whether course
 * content is ready. It first compares the version SmdifUtil reports with the stored version of one
 * fixed course. If the update is newer, it clears the stored tree and page data, flags the package
 * for re-parsing and reports an error status. Otherwise it loads the base courses. No courses, or
 * a base course whose package file is absent, start a subscription request and return an error
 * status, and anything else returns OK. The response stream is null in every branch, so the client
 * sees only the status.
 */
package pl.elnefen.olivegreen.api.bootstrap;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParserException;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.api.subscribe.SubscriptionService;
import pl.elnefen.olivegreen.api.update.CourseUpdateManager;
import pl.elnefen.olivegreen.api.update.SmdifUtil;
import pl.elnefen.olivegreen.dao.CourseDao;
import pl.elnefen.olivegreen.dao.PageContentDao;
import pl.elnefen.olivegreen.dao.PageDao;
import pl.elnefen.olivegreen.dao.PageInteractionsDao;
import pl.elnefen.olivegreen.dao.TreeDao;
import pl.elnefen.olivegreen.dao.TreeNodeDao;
import pl.elnefen.olivegreen.model.table.course.CourseEntity;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class BootstrapService {
    /**
     * Shared between response() and the two missing-file checks, which read its first element.
     */
    LinkedList<CourseEntity> courseEntities;

    public NanoHTTPD.Response response() throws IOException, XmlPullParserException {
        InputStream is =null;
        Integer updateVersion = SmdifUtil.getVersion();

        if(MyApp.app().isInternetConnection()){
            // The update check is started only when online; the version compared below was read
            // before this call.
            new CourseUpdateManager(MyApp.context()).checkUpdate();
        }

        Integer courseVersion = null;
        // courseEntities is reassigned below to the base course list; isSmpakMissing and
        // isMovieMissing read its first entry, so they must only run when that list is non-empty.
        courseEntities = new CourseDao().select(MyApp.context (), "ca4f8ce2-34e1-4b4f-8e03-9bb08a224539");
        // An empty result leaves courseVersion null, which skips the update branch entirely.
        if(!courseEntities.isEmpty()){
            courseVersion = courseEntities.getFirst().getVersion();
        }

        // A newer course version is available: clear the stored course data and request re-parsing
        if(courseVersion != null && updateVersion != null && updateVersion.compareTo(courseVersion) > 0)
        {
            // Reached only when both versions exist and the update is strictly newer, e.g. 5
            // against 4; equal versions fall through.
            updateCourse();
            MyApp.setParseSmdif(true);
            // SUBSCRIBE_ERROR maps to INTERNAL_ERROR, so the client sees a 500 while the data is
            // rebuilt.
            return WebServer.serveFile(BootstrapStatus.SUBSCRIBE_ERROR.getStatus(),WebServer.MIME_TYPES.get("xml"),is);
        }
        courseEntities = new CourseDao().selectBase(MyApp.context());
        if(courseEntities.isEmpty()){
            Log.d("bootstrap","SUBSCRIBE_ERROR");
            new SubscriptionService().subscribe();
            return WebServer.serveFile(BootstrapStatus.SUBSCRIBE_ERROR.getStatus(),WebServer.MIME_TYPES.get("xml"),is);
        } else if (isSmpakMissing()){
            Log.d("bootstrap","SMPAK_MISSING");
            new SubscriptionService().subscribe();
            return WebServer.serveFile(BootstrapStatus.SMPAK_MISSING.getStatus(),WebServer.MIME_TYPES.get("xml"),is);
        }else{
            Log.d("bootstrap","OK");
            return WebServer.serveFile(BootstrapStatus.OK.getStatus(),WebServer.MIME_TYPES.get("xml"),is);
        }


    }

    /**
     * Empties the five tree and page tables but leaves the course rows, so the stored course
     * version is kept.
     */
    private void updateCourse() {
        new TreeNodeDao().deleteAll(MyApp.context());
        new TreeDao().deleteAll(MyApp.context());
        new PageDao().deleteAll(MyApp.context());
        new PageInteractionsDao().deleteAll(MyApp.context());
        new PageContentDao().deleteAll(MyApp.context());
    }

    /**
     * Reports the movie folder of the first course as missing when listFiles returns null (no such
     * folder) or it holds at most five entries; 3 files gives true, 6 gives false.
     */
    boolean isMovieMissing(){

        File f = new File(MyApp.dataDir() + courseEntities.getFirst().getGuid() + "/movie");
        File[] files = f.listFiles();

        if(files ==null){
            return true;
        }else return (files.length == 0) ? true : files.length <= 5;
    }

    // Returns true when the course package file is missing
    boolean isSmpakMissing() {
        File f = new File(MyApp.dataDir() + courseEntities.getFirst().getGuid() + "/course.smpak");
        return !f.exists();

    }

    /**
     * Maps each bootstrap outcome to the HTTP status the client receives: OK to 200, SMPAK_MISSING
     * to 404, SUBSCRIBE_ERROR to 500.
     */
    private enum BootstrapStatus{
        OK(NanoHTTPD.Response.Status.OK),
        SMPAK_MISSING(NanoHTTPD.Response.Status.NOT_FOUND),
        SUBSCRIBE_ERROR(NanoHTTPD.Response.Status.INTERNAL_ERROR);

        private final NanoHTTPD.Response.Status status;

        BootstrapStatus(NanoHTTPD.Response.Status status){
            this.status = status;
        }
        public NanoHTTPD.Response.Status getStatus() {
            return status;
        }
    }
}
