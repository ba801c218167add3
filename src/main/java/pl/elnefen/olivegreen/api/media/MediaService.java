/*
 * Serves course media to the embedded web server by URL path, mostly from the package archive of
 * one fixed course. getMedia consumes a leading numeric segment and then dispatches on the type
 * segment: html5 pages, mp3 audio, movie posters, subtitles or movie files, backgrounds and misc
 * images. Long movie names are streamed from a folder on disk, and those and mp3s honour a range
 * header. Each archive read goes through getFile, which opens, reads and closes the archive under
 * one static lock, so reads from concurrent requests run one at a time. An entry that cannot be
 * read yields 404.
 */
package pl.elnefen.olivegreen.api.media;

import static pl.elnefen.olivegreen.server.NanoHTTPD.Response.Status.NOT_FOUND;
import static pl.elnefen.olivegreen.server.NanoHTTPD.Response.Status.OK;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.ApiServiceCommon;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;
import pl.elnefen.olivegreen.elnefen_old.data.io.storage.Storage2;

public class MediaService extends ApiServiceCommon {
    /**
     * Static, so the lock is shared by every MediaService instance and by every request thread.
     */
    private static Object locker = new Object();

    public NanoHTTPD.Response getMedia(final UrlNavigator uri, final Map<String, String> headers ) {
        InputStream is = null;
        String contentType = null;
        String path = null;

        Storage2.getSmpakFilePath("ca4f8ce2-34e1-4b4f-8e03-9bb08a224539");
        Log.d("media", uri.getUri());


        NanoHTTPD.Response response;
        // Advances past the numeric segment; its value is not used here.
        uri.getNextInt();
        String type = uri.getNext();
        String fileName =null;
        switch (type){

            case "html5":
                // The second-to-last segment must parse as an int or NumberFormatException is
                // thrown.
                int child_id = Integer.parseInt(uri.get(uri.getSize() - 2));
                // Pads the child id to five digits, so .../html5/42/index.html reads
                // html5/00042/index.html.
                String path_object = "html5/" + String.format("%05d", child_id) + "/" + uri.getLast();
                // Takes the text after the last dot, e.g. "js" from "app.js"; with no dot,
                // lastIndexOf gives -1 and the whole name becomes the key.
                String type_object = uri.getLast().substring((uri.getLast().lastIndexOf(".")+1), uri.getLast().length());
                // An extension missing from the MIME map leaves contentType null.
                contentType = WebServer.MIME_TYPES.get(type_object);
                Log.d("path2",path_object);
                byte[] bytes = getFile(path_object);
                // getFile returns null when the archive read fails or holds no such entry.
                if (bytes == null) return WebServer.serveFile(NOT_FOUND, contentType, null);
                InputStream html5_stream = new ByteArrayInputStream(bytes);
                response = WebServer.serveFile(OK, contentType, html5_stream);
                break;
            case "media":
                fileName = uri.getLast();
                contentType = WebServer.MIME_TYPES.get("mp3");
                String mp3_path = "media/"+fileName ;
                byte[] mp3_bytes = getFile(mp3_path);
                if (mp3_bytes == null) return WebServer.serveFile(NOT_FOUND, contentType, null);
                InputStream mp3_stream = new ByteArrayInputStream(mp3_bytes);
                try{
                    // Only a header key spelled exactly "range" gets a partial response; otherwise
                    // the whole entry is sent.
                    for (final String key : headers.keySet()) {
                        if ("range".equals(key)) {
                            String value = headers.get(key);
                            Log.d("mp3","partial"+value);
                            response = getPartialResponse(contentType, value, mp3_stream );
                            return response;
                        }
                    }
                    Log.d("mp3","full"+contentType);
                    response = getFullResponse(contentType, mp3_stream);
                }catch (IOException e){
                    // Reached if reading the range from the in-memory stream fails; the reply is
                    // 404 with a null body.
                    response = WebServer.serveFile(NOT_FOUND, contentType, is);
                }
                break;
            case "movies":
                // The segment after "movies" chooses posters, subtitles or the movie file itself.
                String asset_type = uri.getNext();
                switch (asset_type){
                    case "posters":
                        fileName = uri.getLast();
                        contentType = WebServer.MIME_TYPES.get("jpg");
                        path = "movies/posters/"+fileName;
                        byte[] bytes2 = getFile(path);
                        if (bytes2 == null) return WebServer.serveFile(NOT_FOUND, contentType, null);
                        is = new ByteArrayInputStream(bytes2);
                        response = WebServer.serveFile(OK, contentType, is);
                        break;

                    case "subtitles":
                        fileName = uri.getLast();
                        contentType = WebServer.MIME_TYPES.get("srt");
                        path = "movies/subtitles/"+fileName;

                        byte[] bytes3 = getFile(path);

                        if (bytes3 == null) return WebServer.serveFile(NOT_FOUND, contentType, null);
                        InputStream subtitles_stream = new ByteArrayInputStream(bytes3);
                        response = WebServer.serveFile(OK, contentType, subtitles_stream);
                        break;

                    default:
                        contentType = WebServer.MIME_TYPES.get("mp4");
                        fileName = uri.getLast();
                        // Long names refer to movie files stored outside the course package
                        if(fileName.length() > 20) {
                            // Every disk movie is looked up under the fixed course id, not the
                            // course named in the URL.
                            path = MyApp.dataDir() + "ca4f8ce2-34e1-4b4f-8e03-9bb08a224539" + "/movie/" + fileName;
                            File file = new File(path);
                            try {
                                File movieFolder = new File(MyApp.dataDir() + "ca4f8ce2-34e1-4b4f-8e03-9bb08a224539" + "/movie");
                                // A name whose canonical path leaves the movie folder, for example
                                // one containing "..", gets 404 before any file is opened.
                                if (!isInsideFolder(movieFolder, file)) {
                                    return WebServer.serveFile(NOT_FOUND, contentType, is);
                                }
                                for (final String key : headers.keySet()) {
                                    if ("range".equals(key)) {
                                        String value = headers.get(key);
                                        response = getPartialResponse(contentType, value, file);
                                        return response;
                                    }
                                }
                                // With no range header the whole file is streamed.
                                response = getFullResponse(contentType, file);
                                return response;
                            } catch (IOException e) {
                                // Covers a missing file (FileNotFoundException) and failures of
                                // the path check; control then falls through to break and returns
                                // 404.
                                response = WebServer.serveFile(NOT_FOUND, contentType, is);
                            }
                        }else{
                            InputStream movie_stream;
                            // Names of 20 characters or fewer are read from the movies folder
                            // inside the archive.
                            path = "movies/"+fileName;
                            byte[] bytes4 = getFile(path);
                            if (bytes4 == null) return WebServer.serveFile(NOT_FOUND, contentType, null);
                            movie_stream= new ByteArrayInputStream(bytes4);
                            response = WebServer.serveFile(OK, contentType, movie_stream);
                        }

                }

                break;
        case "backgrounds":
            fileName = uri.getLast();
            contentType = WebServer.MIME_TYPES.get("jpg");
            byte[] bytesBackgrounds = getFile("misc/backgrounds/"+fileName);
            if (bytesBackgrounds == null) return WebServer.serveFile(NOT_FOUND, contentType, null);
            InputStream inputStreamBackgrounds = new ByteArrayInputStream(bytesBackgrounds);
            response = WebServer.serveFile(OK, contentType, inputStreamBackgrounds);
            break;
        case "misc":
            fileName = uri.getLast();
            contentType = WebServer.MIME_TYPES.get("jpg");
            // Names containing "ribbon" come from misc/, so "ribbon_red.png" reads
            // misc/ribbon_red.png; every other name reads misc/backgrounds/.
            if(fileName.contains("ribbon")) {
                path = "misc/"+fileName;
            }else path ="misc/backgrounds/"+fileName;
            byte[] bytesMisc = getFile(path);
            if (bytesMisc == null) return WebServer.serveFile(NOT_FOUND, contentType, null);
            is = new ByteArrayInputStream(bytesMisc);
            response = WebServer.serveFile(OK, contentType, is);
            break;
            // An unknown type still answers OK, with a null content type and a null body.
            default:
                response = WebServer.serveFile(OK, contentType, is);
        }

        return response;
    }

    /**
     * True only when the file's canonical path lies under the folder's canonical path.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // The trailing separator stops a sibling such as .../movie2/a from matching the prefix
        // .../movie.
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns the entry's bytes, or null when opening or reading throws IOException.
     */
    private static byte[] getFile(String path) {
        byte[] bytes = null;

        Storage2 storage = new Storage2();
        // The lock covers open, read and close together, so two requests never use the archive at
        // once even though each call has its own Storage2.
        synchronized (locker) {
            try {
                storage.openArchive(Storage2.getSmpakFilePath("ca4f8ce2-34e1-4b4f-8e03-9bb08a224539"));
                bytes = storage.getAsBytes(path);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs even when openArchive failed, so each call leaves the archive closed.
                storage.closeArchive();
            }
        }
        return bytes;
    }

    /**
     * The FileInputStream is handed to the response, which reads from it.
     */
    private NanoHTTPD.Response getFullResponse(String contentType, File file) throws FileNotFoundException {
        FileInputStream res = new FileInputStream(file);

        return WebServer.serveFile(OK, contentType, res);
    }

    private NanoHTTPD.Response getFullResponse(String contentType, InputStream is) throws FileNotFoundException {
        return WebServer.serveFile(OK, contentType, is);
    }

    /**
     * Parses the range and streams the file from start onward. For "bytes=100-" on a 1000-byte
     * file, start is 100 and end is 999. "bytes=0-5000" is clamped to end 999. "bytes=2000-" gives
     * start 2000 above end 999 and takes the invalid-range branch.
     */
    @SuppressWarnings("WeakerAccess")
    private NanoHTTPD.Response getPartialResponse(String mimeType, String rangeHeader, File file) throws IOException {
        Log.d("range",""+rangeHeader);

        // Assumes the header starts with "bytes="; for "bytes=-500" on a 1000-byte file, end is
        // 999 and start is 500.
        String rangeValue = rangeHeader.trim().substring("bytes=".length());
        long fileLength = file.length();
        long start, end;
        if (rangeValue.startsWith("-")) {
            end = fileLength - 1;
            start = Math.max(0, fileLength - Long.parseLong(rangeValue.substring("-".length())));
        }
        else {
            // A value without a dash, such as "bytes=100", leaves one element, and end becomes the
            // last byte.
            String[] range = rangeValue.split("-");
            start = Long.parseLong(range[0]);
            end = range.length > 1 ? Long.parseLong(range[1]) : fileLength - 1;
        }
        if (end > fileLength - 1) {
            end = fileLength - 1;
        }

        NanoHTTPD.Response response;
        // Also false for an empty file, where end is -1 and start is at least 0.
        if (start <= end) {
            // Inclusive range, so 500-999 gives 500 bytes.
            long contentLength = end - start + 1;
            FileInputStream fileInputStream = new FileInputStream(file);
            // Skipping moves the stream to the first requested byte before it is handed to the
            // response.
            fileInputStream.skip(start);
            response = WebServer.servePartialFile(mimeType, fileInputStream, fileLength);
            response.addHeader("Content-Length", "" + contentLength);
            // Produces e.g. "bytes 500-999/1000", with the total length after the slash.
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + fileLength);
            response.addHeader("Content-Type", mimeType);
        } else {
            response = WebServer.servePartialFileInvalidRange(mimeType, rangeHeader);
        }

        return response;
    }

    /**
     * Same range rules as the File variant, applied to an in-memory stream.
     */
    @SuppressWarnings("WeakerAccess")
    private NanoHTTPD.Response getPartialResponse(String mimeType, String rangeHeader, InputStream is) throws IOException {
        Log.d("range",""+rangeHeader);

        String rangeValue = rangeHeader.trim().substring("bytes=".length());
        // For the fresh ByteArrayInputStream getMedia passes, available() is the whole entry size.
        long fileLength = is.available();
        long start, end;
        if (rangeValue.startsWith("-")) {
            end = fileLength - 1;
            start = Math.max(0, fileLength - Long.parseLong(rangeValue.substring("-".length())));
        }
        else {
            String[] range = rangeValue.split("-");
            start = Long.parseLong(range[0]);
            end = range.length > 1 ? Long.parseLong(range[1]) : fileLength - 1;
        }
        if (end > fileLength - 1) {
            end = fileLength - 1;
        }

        NanoHTTPD.Response response;
        if (start <= end) {
            long contentLength = end - start + 1;
            // For a ByteArrayInputStream, skip moves the read position to start, so the body
            // begins at the requested byte.
            is.skip(start);
            response = WebServer.servePartialFile(mimeType, is, fileLength);
            response.addHeader("Content-Length", "" + contentLength);
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + fileLength);
            response.addHeader("Content-Type", mimeType);
        } else {
            response = WebServer.servePartialFileInvalidRange(mimeType, rangeHeader);
        }

        return response;
    }
}
