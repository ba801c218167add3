/*
 * Serves a course package download over the embedded HTTP server. A GET returns the status as
 * JSON, a POST starts the download, and PUT answers OK with a null stream; any other method gets
 * NOT_FOUND. The status comes from the static FileDownloader and CourseParser tasks, the package
 * file on disk and the course database, and a GET may start parsing by itself. Both tasks register
 * this object as their observer, so update() copies their progress into static counters that the
 * next GET reports. MyApp must already hold a file list before a POST, and a GET fetches that list
 * when it is absent.
 */
package pl.elnefen.olivegreen.api.api.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.util.MemoryManager;
import pl.elnefen.olivegreen.activity.util.Txt;
import pl.elnefen.olivegreen.api.api.download.model.CommonDownload;
import pl.elnefen.olivegreen.api.api.download.model.DownloadStatus;
import pl.elnefen.olivegreen.api.api.download.model.FilesList;
import pl.elnefen.olivegreen.api.utils.HttpUtils;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.dao.CourseDao;
import pl.elnefen.olivegreen.logic.xml.CourseParser;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;
import pl.elnefen.olivegreen.elnefen_old.data.io.net.FileDownloader;
import pl.elnefen.olivegreen.elnefen_old.data.io.storage.Storage2;

/**
 * Observer is implemented so the download and parse tasks can call update() with progress.
 */
public class SmpakService extends CommonDownload implements Observer{

    /**
     * This key is written only when MemoryManager reports that storage is switchable.
     */
    private static final String TAG_MEMORY = "memory";
    /**
     * Static and shared by all instances. It stays null until parseCourse first runs, and the GET
     * branches treat null as "nothing parsed yet".
     */
    private static CourseParser courseParser;
    Context ctx;
    /**
     * Title shown to the client. A GET sets it when it finds it null; a POST clears it.
     */
    static String name = null;
    /**
     * Total package size reported as "size". It is refreshed from the file list's course entry.
     */
    static long size = 0;
    /**
     * Bytes downloaded so far, copied from fileDownloader.getState() in update(). When an intact
     * package already on disk is parsed, it is set to the full course size.
     */
    private static long done = 0;


    /**
     * Total parse progress units, taken from courseParser.getTotal() in update().
     */
    private static int secSize = 0;

    /**
     * Parse units done so far, taken from courseParser.getState() in update().
     */
    private static int secDone = 0;
    private static final String TAG_SEC_SIZE = "secondary-size";
    private static final String TAG_SEC_DONE = "secondary-done";

    /**
     * Builds the response for one request. The context is stored in ctx so that a later
     * downloadCourse can pass it to the FileDownloader.
     */
    public NanoHTTPD.Response download(NanoHTTPD.Method method, Context context) {
        InputStream inputStream = null;
        String json = "";
        NanoHTTPD.Response response = null;
        this.ctx = context;
        switch (method.toString()) {
            case "GET":
                // The list is fetched only while MyApp has none, so later GETs reuse the cached
                // copy without going to the network.
                if(MyApp.getFileList()==null) {
                    HttpURLConnection urlConnection = HttpUtils.doGet(null, "https://api.courses.example/files/olivegreen/list", false);
                    String list = null;
                    try {
                        list = HttpUtils.getResponseBodyFromConnection(urlConnection.getInputStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        urlConnection.disconnect();
                    }
                    MyApp.setFileList(new FilesList(list));
                }
                File path = new File(MyApp.rootDir());
                StatFs stat = new StatFs(path.getPath());
                // Free bytes are block size times available blocks. The cast to long comes before
                // the multiply so large volumes don't overflow int: 4096 × 1,000,000 =
                // 4,096,000,000, which is above int's maximum.
                long free = (long)stat.getBlockSize()*stat.getAvailableBlocks();


                String status = null;

                // This flag-driven branch parses a fixed course id and sets a fixed title and the
                // list's size. It clears the flag so only one GET takes this path.
                if (MyApp.isParseSmdif()) {
                    status = DownloadStatus.parsing.name();
                    parseCourse("ca4f8ce2-34e1-4b4f-8e03-9bb08a224539");
                    name = "Aktualizacja kursu Olive Green";
                    size = MyApp.getFileList().getCourse().getSize();
                    MyApp.setParseSmdif(false);

                } else {


                    // No download was started through this class, so the status comes from the
                    // package file on disk.
                    if (fileDownloader == null) {
                        if (new File(MyApp.dataDir() + MyApp.getFileList().getCourse().getGuid() + "/course.smpak").exists()) {
                            // A package whose length differs from the list is deleted and reported
                            // missing, so the client can download it again.
                            if (checkIfCorruptedAndDelete(new File(MyApp.dataDir() + MyApp.getFileList().getCourse().getGuid() + "/course.smpak"))) {
                                status = DownloadStatus.missing.name();
                            } else {
                                if (courseParser == null) {
                                    // The file is intact but the course is not in the database.
                                    // Progress is shown as complete, and parsing starts from this
                                    // GET.
                                    if (!new CourseDao().checkIfExist(MyApp.context())) {
                                        done = MyApp.getFileList().getCourse().getSize();
                                        status = DownloadStatus.parsing.name();
                                        parseCourse(MyApp.getFileList().getCourse().getGuid());
                                    } else {
                                        status = DownloadStatus.downloaded.name();
                                    }
                                } else {
                                    // A finished or failed parser counts as downloaded. Only a
                                    // running one keeps the status at parsing.
                                    if (courseParser.getStatus() == AsyncTask.Status.RUNNING) {
                                        status = DownloadStatus.parsing.name();
                                    } else {
                                        status = DownloadStatus.downloaded.name();
                                    }
                                }


                            }
                        } else {
                            status = DownloadStatus.missing.name();
                        }
                    } else {
                        // A download task exists, so its AsyncTask state decides the status.
                        if (fileDownloader.getStatus() == AsyncTask.Status.RUNNING) {
                            status = DownloadStatus.downloading.name();
                        } else {
                            // If the task is neither running nor finished, status stays null and
                            // the JSON status carries no value.
                            if (fileDownloader.getStatus() == AsyncTask.Status.FINISHED) {
                                // The download has finished but nothing has been parsed yet. If
                                // the course is already in the database, it is downloaded.
                                if (courseParser == null) {
                                    if (!new CourseDao().checkIfExist(MyApp.context())) {
                                        status = DownloadStatus.parsing.name();
                                        parseCourse(MyApp.getFileList().getCourse().getGuid());
                                    } else {
                                        status = DownloadStatus.downloaded.name();
                                    }
                                } else {
                                    if (courseParser.getStatus() == AsyncTask.Status.RUNNING) {
                                        status = DownloadStatus.parsing.name();
                                    } else {
                                        status = DownloadStatus.downloaded.name();
                                    }
                                }
                            }
                        }
                    }
                    // The title is set only while name is null, so the first GET after a POST sets
                    // it. If the course URL's extension does not contain "smpak", name stays null
                    // and the size is refreshed again on every GET.
                    if (name == null) {
                        if (Txt.getExtension(MyApp.getFileList().getCourse().getUrl()).contains("smpak")) {
                            name = "Kurs Olive Green";
                        }
                        size = MyApp.getFileList().getCourse().getSize();
                    }

                }


                // The reported progress comes from the static counters that update() last wrote.
                json = generateJson(size, free, status, done,secSize,secDone,name).toString();
                Log.d("download_", json);
                try {
                    // Every Java platform must support UTF-8, so this catch is not expected to
                    // run.
                    inputStream = new ByteArrayInputStream(json.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                response = WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), inputStream);
                break;
            case "PUT":
                response = WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), inputStream);
                break;
            case "POST":
                // Starts a new download unless one is still running; the next GET names it anew.
                name = null;
                // A finished task is replaced by a new one, and the file list is read here without
                // a null check.
                if (fileDownloader == null || fileDownloader.getStatus() != AsyncTask.Status.RUNNING)
                    downloadCourse(MyApp.getFileList().getCourse().getGuid(), MyApp.getFileList().getCourse().getUrl());
                response = WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), inputStream);
                break;
            default:
                // Unsupported methods get NOT_FOUND with a null body stream.
                response = WebServer.serveFile(NanoHTTPD.Response.Status.NOT_FOUND, WebServer.MIME_TYPES.get("json"), inputStream);
                break;
        }
        return response;
    }


    /**
     * Puts all fields under the tag keys inherited from CommonDownload plus the secondary keys. If
     * a put throws, the error is printed and the keys added so far are still returned.
     */
    private JSONObject generateJson(Long size, Long free, String status, Long done, int secSize, int secDone,String title) {
        JSONObject json = new JSONObject();
        try {
            if (new MemoryManager().isSwitchable())
                json.put(TAG_MEMORY, MyApp.rootDirType());
            json.put(TAG_SIZE, size);
            json.put(TAG_FREE, free);
            json.put(TAG_STATUS, status);
            json.put(TAG_DONE, done);
            json.put(TAG_TITLE, title);
            json.put(TAG_SEC_SIZE, secSize);
            json.put(TAG_SEC_DONE, secDone);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }


    /**
     * Creates dataDir/<fileName> first so the downloader has a directory for the package path that
     * Storage2 derives. Registration comes before execute, so progress callbacks reach update()
     * from the start.
     */
    protected void downloadCourse(String fileName, String url) {
        File f = new File(MyApp.dataDir() + fileName);
        f.mkdirs();
        String smpakPath = Storage2.getSmpakFilePath(fileName);

        fileDownloader = new FileDownloader(url, smpakPath, ctx);
        fileDownloader.register(this);
        fileDownloader.execute();

    }

    /**
     * Static, so every instance sees the same most recent download task.
     */
    private static FileDownloader fileDownloader;

    /**
     * Replaces any earlier parser reference; only the newest task is tracked afterwards.
     */
    private void parseCourse(String guid) {
        courseParser = new CourseParser(guid);
        courseParser.register(this);
        courseParser.execute();
    }


    /**
     * Called back by the registered tasks. Each counter is read only from a task that exists, so a
     * null task leaves its counters unchanged.
     */
    @Override
    public void update() {
        if (fileDownloader != null)
            done = fileDownloader.getState();
        if (courseParser != null) {
            secDone = courseParser.getState();
            secSize = courseParser.getTotal();
        }
    }

    /**
     * Returns true only when the file is deleted. The size is checked only if the parent directory
     * name matches the list's course guid, ignoring case. For example, with …/<guid>/course.smpak,
     * a list size of 1000 and a file length of 900, the file is deleted and true is returned. Any
     * other directory returns false and leaves the file.
     */
    private boolean checkIfCorruptedAndDelete(File file) {
        UrlNavigator urlNavigator = new UrlNavigator(file.getAbsolutePath());
        // the second-to-last path segment is the course guid directory
        Log.d("guid","fromList: "+MyApp.getFileList().getCourse().getGuid()+ "    from file" +urlNavigator.get(urlNavigator.getSize()-2));
        if (MyApp.getFileList().getCourse().getGuid().equalsIgnoreCase(urlNavigator.get(urlNavigator.getSize() - 2))) {
            long size = file.length();
            if (MyApp.getFileList().getCourse().getSize() != size) {
                file.delete();

                return true;
            } else {

                return false;
            }
        } else {

            return false;
        }
    }
}
