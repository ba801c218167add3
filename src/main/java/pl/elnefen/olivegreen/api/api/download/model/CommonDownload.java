/*
 * Holds the JSON key names for download responses; SmpakService inherits and uses them.
 */
package pl.elnefen.olivegreen.api.api.download.model;

public class CommonDownload {
    public static final String TAG_SIZE = "size";
    public static final String TAG_STATUS = "status";
    public static final String TAG_FREE = "free";
    public static final String TAG_DONE = "done";
    public static final String TAG_TITLE = "title";

}
