/*
 * Lists the download states whose names are sent as status strings. lookup matches a name ignoring
 * case and returns null when none matches.
 */
package pl.elnefen.olivegreen.api.api.download.model;

public enum DownloadStatus {
    downloading,
    downloaded,
    missing,
    queued,
    parsing;

    static DownloadStatus lookup(String s) {
        for (DownloadStatus state : DownloadStatus.values()) {
            if (state.toString().equalsIgnoreCase(s))
                return state;
        }
        return null;
    }
}
