/*
 * Lazily creates one SmpackServer through double-checked locking. Its constructor fills the static
 * storage that serve uses, so getInstance must run before the first serve call. serve is static
 * synchronized, so archive reads through it never overlap.
 */
package pl.elnefen.olivegreen.api.media;

import java.io.IOException;

import pl.elnefen.olivegreen.elnefen_old.data.io.storage.Storage2;

public final class SmpackServer {
    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock.
     */
    private static volatile SmpackServer instance = null;
    /**
     * Static and assigned only in the constructor; serve depends on it.
     */
    static Storage2 storage;

    public static SmpackServer getInstance() {
        if (instance == null) {
            synchronized (SmpackServer.class) {
                if (instance == null) {
                    instance = new SmpackServer();
                }
            }
        }
        return instance;
    }
    private SmpackServer() {
        storage = new Storage2();
    }
    /**
     * Opens archive archivePath and reads entry entryPath; read failures are printed and yield null.
     */
    public static synchronized byte[] serve(String archivePath, String entryPath) {

        byte[] bytes = null;

        // An open failure is only printed and the read below is still attempted.
        try {
            storage.openArchive(archivePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bytes = storage.getAsBytes(entryPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after both attempts whatever their outcome, so the archive is closed before the
        // next caller enters.
        storage.closeArchive();


        return bytes;
    }
    public static void close() {

    }
}
