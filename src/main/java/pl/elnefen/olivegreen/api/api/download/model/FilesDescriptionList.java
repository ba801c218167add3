/*
 * Describes each video file of the current quality for the client. For every URL in the SD or HD
 * list it records a 1-based index, a page level from the database, the size and whether an intact
 * copy is on disk. That list is then serialised with free space and quality. The existence checks
 * delete files whose length differs from the list, so building an instance can remove files from
 * storage. Quality and the list used for those checks come from MyApp.
 */
package pl.elnefen.olivegreen.api.api.download.model;

import android.os.StatFs;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.synchronization.dao.SynchUtil;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.dao.PageDao;
import pl.elnefen.olivegreen.model.api.course.enums.LevelType;
import pl.elnefen.olivegreen.model.table.course.PageEntity;

public class FilesDescriptionList {
    public static final String TAG_QUALITY = "quality";
    public static final String TAG_FILES = "files";
    public static final String TAG_FREE = "free";
    public static final String TAG_SD = "sd";
    /**
     * Offset added to a file's index to form its page number: file 3 looks up page 10003.
     */
    private static final int TEN_THOUSAND = 10000;
    LinkedList<FileDescription> files = new LinkedList<>();
    QualityType quality;

    /**
     * Entries keep the list's order, numbered from 1.
     */
    public FilesDescriptionList(FilesList fileList) {
        quality = MyApp.getQuality();
        int i = 1;
        LinkedList<UrlAndSize> temp = null;
        // Any quality other than HD, null included, selects the SD list.
        if (quality == QualityType.HD) {
            temp = fileList.getHd();
        } else {
            temp = fileList.getSd();
        }

        for (UrlAndSize urlAndSize : temp) {
            FileDescription fileDescription = new FileDescription(i, getLevel(i + TEN_THOUSAND, fileList.getCourse().getGuid()), urlAndSize.getSize(), getStatus(fileList.getCourse().getGuid(), urlAndSize));
            files.add(fileDescription);
            i++;
        }
    }

    /**
     * Looks for dataDir/<guid>/movie/ plus the URL's last segment; for example, a URL ending in
     * a.mp4 maps to <guid>/movie/a.mp4. A file that is absent, or that is deleted for a wrong
     * length, is reported missing.
     */
    public DownloadStatus getStatus(String guid, UrlAndSize urlAndSize) {
        UrlNavigator urlNavigator = new UrlNavigator(urlAndSize.getUrl());
        String path = MyApp.dataDir() + guid + "/movie/" + urlNavigator.getLast();
        File file = new File(path);
        if (file.exists()) {
            if (checkIfCorruptedAndDelete(file))
                return DownloadStatus.missing;
            else
                return DownloadStatus.downloaded;
        } else {
            return DownloadStatus.missing;
        }
    }

    /**
     * Matches the file to a list entry by last path segment, ignoring case, and the first match
     * decides. The list is MyApp's current one for this quality, not the one given to the
     * constructor. If no entry matches, it returns false and the file is kept.
     */
    private boolean checkIfCorruptedAndDelete(File file) {
        UrlNavigator urlNavigator = new UrlNavigator(file.getAbsolutePath());
        LinkedList<UrlAndSize> temp = null;
        if (quality.equals(QualityType.HD)) {
            temp = MyApp.getFileList().getHd();
        } else {
            temp = MyApp.getFileList().getSd();
        }

        for (UrlAndSize urlAndSize : temp) {
            UrlNavigator urlNavigator2 = new UrlNavigator(urlAndSize.getUrl());
            if (urlNavigator2.getLast().equalsIgnoreCase(urlNavigator.getLast())) {

                long size = file.length();
                if (urlAndSize.getSize() != size) {
                    file.delete();

                    return true;
                } else {

                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first matching page's level, or null when the database has no such page for the
     * course.
     */
    private LevelType getLevel(int pageNumber, String guid) {
        LinkedList<PageEntity> pages = new PageDao().select(MyApp.context(), SynchUtil.getId(guid), pageNumber);
        if (!pages.isEmpty())
            return pages.getFirst().getLevel();
        else
            return null;
    }

    public String toJSONString() {
        return toJSON().toString();
    }

    /**
     * A file whose toJSON throws is printed and skipped, and the rest of the array is still built.
     */
    private JSONObject toJSON() {
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        for (FileDescription fileDescription : files) {
            try {
                array.put(fileDescription.toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {


            jsonObject.put(TAG_FREE, (getFree()));
            jsonObject.put(TAG_FILES, array);
            jsonObject.put(TAG_QUALITY, QualityType.toString(quality));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same free-space formula as SmpakService: block size times available blocks, computed in
     * long.
     */
    private long getFree() {
        File path = new File(MyApp.rootDir());
        StatFs stat = new StatFs(path.getPath());
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();

    }

    public QualityType getQuality() {
        return quality;
    }

    /**
     * Changes only the reported quality and later corruption checks. The files list is not
     * rebuilt.
     */
    public void setQuality(QualityType quality) {
        this.quality = quality;
    }

    public LinkedList<FileDescription> getFiles() {
        return files;
    }

    public void setFiles(LinkedList<FileDescription> files) {
        this.files = files;
    }
}
