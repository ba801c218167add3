package pl.elnefen.olivegreen.activity.util;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import pl.elnefen.olivegreen.activity.MyApp;

/**
 * The storage volumes the course can be kept on: "internal" is the device's primary shared
 * storage, "external" a removable volume when the device has one.
 */
public class MemoryManager {

    private final Map<String, StorageEntity> storage = new HashMap<String, StorageEntity>();

    public MemoryManager() {
        storage.put("internal", new StorageEntity(Environment.getExternalStorageDirectory().getPath()));
        // The primary volume comes first in this array; an entry is null while its volume is
        // unavailable.
        File[] dirs = MyApp.context().getExternalFilesDirs(null);
        if (dirs.length > 1 && dirs[1] != null) {
            // <volume>/Android/data/<package>/files
            String path = dirs[1].getPath();
            // Cut before "/Android/data/" to get the volume root, matching the internal entry's
            // form.
            storage.put("external", new StorageEntity(path.substring(0, path.indexOf("/Android/data/"))));
        }
    }

    /** True when the course can be moved between two volumes. */
    public boolean isSwitchable() {
        // Two entries exist only when a removable volume was found.
        return storage.size() > 1;
    }

    public Map<String, StorageEntity> getStorage() {
        return storage;
    }

    public static class StorageEntity {
        private final String path;

        public StorageEntity(String path) {
            this.path = path;
        }

        /** The volume's root, with no trailing "/". */
        public String getPath() {
            return path;
        }
    }
}
