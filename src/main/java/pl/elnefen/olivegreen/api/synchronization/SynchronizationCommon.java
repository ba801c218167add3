/*
 * Holds the path segments and the query name used to build sync-server URLs.
 * SynchronizationClientSm extends this class but declares same-named constants that hide these.
 */
package pl.elnefen.olivegreen.api.synchronization;

public class SynchronizationCommon {
    public static final String TAG_API = "api";
    public static final String TAG_USERS = "users";
    public static final String TAG_COURSES = "courses";

    public static final String TAG_SLASH = "/";
    public static final String TAG_FROM = "from";
    public static final String TAG_SYNCHRONIZABLES_GUIDS = "synchronizables-guids";
    public static final String TAG_SYNCHRONIZABLES = "synchronizables";
}
