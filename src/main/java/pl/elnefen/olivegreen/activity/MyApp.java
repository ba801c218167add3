/*
 * Sets up process-wide state when the application starts and exposes it through static accessors
 * that any thread may call. onCreate must run first: it fills the context and prefs that
 * rootDir(path, type) writes to, picks the storage root from saved preferences or a default on the
 * primary volume, and resets the session state. A storage root set through rootDir is saved, so
 * later starts reuse it.
 */
package pl.elnefen.olivegreen.activity;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import pl.elnefen.olivegreen.activity.database.DbConfig;
import pl.elnefen.olivegreen.activity.util.DeviceInfo;
import pl.elnefen.olivegreen.activity.util.MemoryManager;
import pl.elnefen.olivegreen.activity.util.Prefs;
import pl.elnefen.olivegreen.activity.util.Txt;
import pl.elnefen.olivegreen.api.api.download.model.FilesList;
import pl.elnefen.olivegreen.api.api.download.model.QualityType;
import pl.elnefen.olivegreen.elnefen_old.data.io.net.NetworkStateReceiver;
import pl.elnefen.olivegreen.model.table.user.UserEntity;

/**
 * The application: prepares storage, the database path and the helpers at start, and holds the
 * state that the local web server's services share (user, ticket, file list, storage root).
 */
public class MyApp extends Application {

    /**
     * The keys of the tracker cache in getTracker.
     */
    public enum TrackerName {
        GLOBAL_TRACKER
    }

    /**
     * These are set in onCreate and are null before it runs.
     */
    private static MyApp app;
    private static Context context;
    private static Prefs prefs;
    private static ExceptionHandler exceptionHandler;

    /**
     * volatile makes a value written on one thread visible to the others. Each field is read and
     * written alone; no update spans two fields.
     */
    private static volatile String rootDir;
    private static volatile String rootDirType;
    private static volatile String ticket;
    private static volatile UserEntity userEntity;
    private static volatile int userId;
    private static volatile QualityType quality;
    private static volatile FilesList fileList;
    private static volatile boolean parseSmdif;
    private static volatile int dbVersion;

    private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        context = getApplicationContext();
        // prefs must exist before rootDir(path, type) below, which writes to it.
        prefs = new Prefs(context);
        exceptionHandler = new ExceptionHandler();

        String type = prefs.getString(Prefs.STORAGE_TYPE, "internal");
        String path = prefs.getString(Prefs.STORAGE_PATH, null);
        // The default is the primary volume's app directory. For a volume at /storage/emulated/0
        // and package p it is /storage/emulated/0/Android/data/p/.
        if (path == null)
            path = String.format("%s/Android/data/%s/", new MemoryManager().getStorage().get("internal").getPath(), getPackageName());
        // Each start saves the choice again and creates data/ and temp/ when they are missing.
        rootDir(path, type);

        // The database lives in app-private files, apart from the movable storage root.
        DbConfig.setPath(getFilesDir().getPath());
        Txt.init();
        DeviceInfo.init();

        // Session state starts fresh on every process start. The user is a blank UserEntity rather
        // than null, because isUserEntityComplete and isUserEntityHasToken dereference it without
        // a check.
        userEntity = new UserEntity();
        quality = QualityType.SD;
        userId = 0;
        ticket = null;
        fileList = null;

        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static MyApp app() {
        return app;
    }

    public static Context context() {
        return context;
    }

    public static Prefs prefs() {
        return prefs;
    }

    public static ExceptionHandler exceptionHandler() {
        return exceptionHandler;
    }

    /** The storage root, "<volume>/Android/data/<package>/"; data and temp directories lie in it. */
    public static String rootDir() {
        return rootDir;
    }

    public static String rootDirType() {
        return rootDirType;
    }

    /** Moves the storage root to path ("internal" or "external" type) and keeps it for later starts. */
    public static synchronized void rootDir(String path, String type) {
        // A missing trailing slash is added so dataDir and tempDir can append directly: /x/root
        // becomes /x/root/, and the data directory becomes /x/root/data/.
        rootDir = path.endsWith("/") ? path : path + "/";
        rootDirType = type;
        // mkdirs also creates missing parent directories and does nothing when the directory
        // already exists.
        new File(dataDir()).mkdirs();
        new File(tempDir()).mkdirs();
        prefs.put(Prefs.STORAGE_PATH, rootDir);
        prefs.put(Prefs.STORAGE_TYPE, rootDirType);
    }

    public static String dataDir() {
        // The path is derived from the current root on each call, so it follows a later rootDir
        // move.
        return rootDir + "data/";
    }

    public static String tempDir() {
        return rootDir + "temp/";
    }

    public static String getTicket() {
        return ticket;
    }

    public static void setTicket(String ticket) {
        MyApp.ticket = ticket;
    }

    public static UserEntity getUserEntity() {
        return userEntity;
    }

    public static void setUserEntity(UserEntity userEntity) {
        // null is replaced by a blank user, which keeps userEntity non-null.
        MyApp.userEntity = userEntity != null ? userEntity : new UserEntity();
    }

    public static boolean isUserEntityComplete() {
        // The user counts as complete with a non-zero id and a non-empty login; the token plays no
        // part.
        return userEntity.getId() != 0 && !Txt.isEmpty(userEntity.getLogin());
    }

    public static boolean isUserEntityHasToken() {
        // MainActivity's sign-in clears the token and then sets it from the sign-in cookie.
        return !Txt.isEmpty(userEntity.getToken());
    }

    /** The signed-in user's id. Not getUserId(): Context has an instance method of that name. */
    public static int getAppUserId() {
        return userId;
    }

    public static void setUserId(int userId) {
        MyApp.userId = userId;
    }

    public static QualityType getQuality() {
        return quality;
    }

    public static void setQuality(QualityType quality) {
        // null falls back to SD, which is also the value onCreate sets.
        MyApp.quality = quality != null ? quality : QualityType.SD;
    }

    public static FilesList getFileList() {
        return fileList;
    }

    public static void setFileList(FilesList fileList) {
        MyApp.fileList = fileList;
    }

    public static boolean isParseSmdif() {
        return parseSmdif;
    }

    public static void setParseSmdif(boolean parseSmdif) {
        MyApp.parseSmdif = parseSmdif;
    }

    public static void setDbVersion(int dbVersion) {
        MyApp.dbVersion = dbVersion;
    }

    public static String getappVersion() {
        try {
            // Returns an empty string when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The web application's entry page in the assets, relative to the server's root. */
    public static String getIndexAdress() {
        return "index.html";
    }

    public boolean isApplicationDebuggable() {
        // Tests the debuggable bit within the application's flags.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isInternetConnection() {
        // getActiveNetworkInfo returns null when no network is active, and this is treated as no
        // connection.
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWiFiConnection() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * synchronized because HashMap is not thread-safe. Each name gets one Tracker, created on
     * first request and reused after that.
     */
    public synchronized Tracker getTracker(TrackerName name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(name, tracker);
        }
        return tracker;
    }

    /** Writes the stack traces of reported exceptions to exceptions.txt in the storage root. */
    public static class ExceptionHandler {
        public void dumpException(Throwable e) {
            // The file is opened in append mode, so each dump adds to it. The path uses the root
            // at call time, so after a move the dump goes to the new root. A write failure is
            // logged and not rethrown.
            try (PrintWriter out = new PrintWriter(new FileWriter(rootDir + "exceptions.txt", true))) {
                e.printStackTrace(out);
            } catch (IOException ex) {
                Log.e("MyApp", "exception dump failed", ex);
            }
        }
    }
}
