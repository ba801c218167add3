/*
 * Downloads one URL into a local file on a background AsyncTask thread and reports progress to
 * registered observers after every buffer written. doInBackground makes up to 10000 connection
 * attempts, sleeping under a second between them, and resumes with an HTTP Range header from the
 * bytes already written. When an I/O error comes with no internet connection, it blocks on
 * NetworkStateReceiver's shared semaphore until connectivity returns. The result is a localized
 * error message or null, and onPostExecute shows any message in a dialog built with the
 * constructor's context. Observers read progress through getState.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.elnefen.olivegreen.R;
import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.util.Txt;
import pl.elnefen.olivegreen.api.api.download.Observable;
import pl.elnefen.olivegreen.api.api.download.Observer;
import pl.elnefen.olivegreen.elnefen_old.data.io.Path;

public class FileDownloader extends AsyncTask<Void, Integer, String> implements Observable {
    public static final String HTTP_STORE_BASE = "http://downloads.example/download/android/store/";
    public static final int TIMEOUT = 5000;

    protected final String url;
    protected final String destPath;
    /**
     * Read buffer size: 256 × 1024 = 262144 bytes per read call.
     */
    protected final int UNIT = 256*1024;

    protected boolean connected;

    Context ctx;
    /**
     * Bytes written to the file so far; it is also the Range start on reconnect and the value
     * getState returns.
     */
    int done;
    /**
     * Set true only after the whole body is written and the stream closed; volatile so other
     * threads see the write.
     */
    public volatile boolean doneAll = false;
    protected List<Observer> observers = new ArrayList<>();

    public FileDownloader(String url, String dest, Context context){
        this.url = url;
        destPath = dest;
        ctx = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        FileOutputStream fos = null;
        HttpURLConnection c = null;
        int totalSize = 0;
        try {
            byte[] buffer = new byte[UNIT];
            URL u;
            InputStream in;
            done = 0;

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
                System.setProperty("http.keepAlive", "false");

            long disk;
            u = new URL(url); // throws MalformedURLException

            //Create a new file output stream
            String storeDir = Path.getDirectoryName(destPath);
            if(!Path.exists(storeDir))
                Path.createDirectory(storeDir);
            // Opening this stream truncates any existing file, so resuming works only between
            // attempts of this one task.
            fos = new FileOutputStream(destPath);

            StatFs stat = new StatFs(destPath);
            // Free bytes on the volume; the cast to long comes before the multiply, since for
            // example 4096 × 1000000 overflows an int.
            disk = (long)stat.getBlockSize() * stat.getAvailableBlocks();

           // Each pass is one connection attempt; the loop leaves on a completed body or on an
           // exception the inner handlers do not catch.
           for(int i=0;i<10000;i++) {
                try {
                    //Open a connection to that URL.
                    c = (HttpURLConnection) u.openConnection();
                    c.setRequestMethod("GET");
                    c.setDoInput(true);
                    c.setConnectTimeout(TIMEOUT);
                    c.setReadTimeout(TIMEOUT);
                    c.setRequestProperty("Connection", "close");
                    // Asks for an unencoded body so the content length counts the same bytes that
                    // get written to disk.
                    c.setRequestProperty("Accept-Encoding", "identity");
                    if(done>0) {
                        // resume from the bytes already written
                        c.setRequestProperty("Range", "bytes="+done+"-");
                        Txt.log("FileDownloader", "Reconnecting #" + i + " (" + done + " bytes)");
                    }

                    in = c.getInputStream();
                    // A 200 reply to a Range request resends the whole body, so the bytes on disk
                    // are discarded to avoid duplicating them.
                    if(done>0 && c.getResponseCode()!=HttpURLConnection.HTTP_PARTIAL) {
                        // the server ignored the range: start the file again from its first byte
                        fos.getChannel().truncate(0);
                        done = 0;
                    }

                    // After a 206 reply the length covers only the remaining range, so totalSize
                    // keeps the full length from the first reply: with 10 MB total and 4 MB done,
                    // the partial reply says 6 MB but done must reach 10 MB.
                    if(done==0)
                        totalSize = c.getContentLength();
                    // An unknown length (-1) skips the check; the exception turns into the
                    // low-storage message below.
                    if(disk<totalSize && totalSize>0)
                        throw new IllegalArgumentException();

                    while (true) {
                        int len = in.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buffer, 0, len);
                        done += len;
                        Log.d("Download", totalSize + " " + done);
                        notifyObservers();
                        // Cancellation is checked after each buffer; the InterruptedException
                        // escapes the inner catches and ends the task through the generic handler.
                        if (isCancelled())
                            throw new InterruptedException();
                    }

                    // A stream that ended early falls through to another attempt with a Range
                    // starting at done.
                    if (done >= totalSize) {
                        fos.close();
                        doneAll = true;
                        break;
                    }
                } catch (java.io.FileNotFoundException e) {
                    throw e;
                } catch (SocketTimeoutException e) {
                    // pass
                } catch (java.io.IOException e) {
                    Txt.logException(e);
                    // Acquire blocks until the receiver hands out permits; the immediate release
                    // gives the permit back so other waiting threads also pass.
                    if (!MyApp.app().isInternetConnection()) {
                        Txt.log("FileDownloader", "Internet connection lost!");
                        NetworkStateReceiver.semaphore.acquire();
                        NetworkStateReceiver.semaphore.release();
                        Txt.log("FileDownloader", "Internet is back! Proceeding...");
                    }
                } finally {
                    if(c!=null)
                        c.disconnect();
                }
                // Random pause of 0 to 999 ms before the next attempt.
                int sleep = (int) (Math.random() * 1000);
                Thread.sleep(sleep);
            }

            // Running out of attempts without a full body becomes the generic download error.
            if(!doneAll)
                throw new java.io.IOException();

        } catch (IllegalArgumentException e) {
            // Without an application context this case falls through to the final return null.
            Context ctx = MyApp.context();
            if(ctx != null) {
                return String.format(ctx.getString(R.string.error_storage_low),
                        Txt.formatFileSize(totalSize));
            }
        } catch (FileNotFoundException e) {
            Context ctx = MyApp.context();
            if(ctx != null) {
                return ctx.getString(R.string.error_file_not_found);
            }
        } catch (SocketTimeoutException e) {
            return null;
        } catch (Exception e) {
            Txt.logException(e);
            return Txt.formatException(R.string.error_downloading, e);
        } finally {
            if (fos!=null)
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            // A file left empty, such as when no byte ever arrived, is removed; a partly filled
            // file stays.
            File partial = new File(destPath);
            if(partial.exists() && partial.length()==0L) {
                partial.delete();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);
        if(error!=null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(error);
            builder.setCancelable(true);
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void notifyObservers() {
        for (Observer observer : observers) {
            observer.update();
        }
    }

    @Override
    public void register(Observer observer) {
        observers.add(observer);
    }

    @Override
    public void unregister(Observer observer) {
        observers.remove(observer);
    }

    public int getState() {
        return done;
    }
}
