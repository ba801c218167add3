package pl.elnefen.olivegreen.elnefen_old.data.io;

import java.io.File;
import java.util.ArrayList;

/**
 * Static helpers over file system paths with "/" as the separator.
 */
public class Path {

    /** Joins with exactly one "/"; a leading "/" of b still keeps it inside a. */
    public static String combine(String a, String b) {
        // Only one trailing "/" of a and one leading "/" of b are dropped: combine("x/", "/y")
        // gives "x/y", but combine("x//", "y") gives "x//y".
        if (a.endsWith("/"))
            a = a.substring(0, a.length() - 1);
        if (b.startsWith("/"))
            b = b.substring(1);
        return a + "/" + b;
    }

    /** The extension with its dot, e.g. ".mp3"; "" when there is none. */
    public static String getExtension(String path) {
        String name = getName(path);
        int dot = name.lastIndexOf('.');
        // Taken from the last segment only, so "a.b/c" gives "". A name like ".hidden" gives
        // ".hidden".
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The parent path without a trailing "/"; the literal "" when there is none. */
    public static String getDirectoryName(String path) {
        int slash = path.lastIndexOf('/');
        // For "/a" the slash is at 0, which also gives "".
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** The last segment, extension included. */
    public static String getName(String path) {
        // Without a "/", lastIndexOf gives -1, so the whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean createDirectory(String path) {
        return new File(path).mkdirs();
    }

    /** Deletes a file, or a directory with all it holds. */
    public static boolean delete(String path) {
        File file = new File(path);
        // listFiles is null for a plain file, so only directories recurse. Children go first
        // because a directory must be empty to delete.
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child.getPath());
        return file.delete();
    }

    /** The names of the files in dir whose names contain pattern. */
    public static String[] getFiles(String dir, String pattern) {
        ArrayList<String> names = new ArrayList<String>();
        String[] all = new File(dir).list();
        if (all != null)
            for (String name : all)
                if (name.contains(pattern) && new File(dir, name).isFile())
                    names.add(name);
        return names.toArray(new String[0]);
    }
}
