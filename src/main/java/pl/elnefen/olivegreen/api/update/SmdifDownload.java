/*
 * IntentService that takes a Smdif from its intent and builds the local file name from the Smdif
 * URL. It then takes one of three paths: a notification asking the user, an immediate download
 * with a progress notification, or a receiver that waits for a Wi-Fi connection. A download
 * repeats until the file's MD5 matches the Smdif's. It then moves the file into place and shows a
 * restart toast on the main thread. The service observes its FileDownloader through update(),
 * which drives the progress notification.
 */
package pl.elnefen.olivegreen.api.update;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import pl.elnefen.olivegreen.R;
import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.util.Txt;
import pl.elnefen.olivegreen.api.api.download.Observer;
import pl.elnefen.olivegreen.api.update.notification.UpdaterNotification;
import pl.elnefen.olivegreen.api.update.util.Md5Generator;
import pl.elnefen.olivegreen.elnefen_old.data.io.Path;
import pl.elnefen.olivegreen.elnefen_old.data.io.net.FileDownloader;

public class SmdifDownload extends IntentService implements Observer{
    private static final String TAG = "HelloService";
    private boolean isRunning = false;
    String name;
    String ext;
    String path;
    String pathTemp;
    /**
     * Static fields, so they are shared by every instance and keep their value between intents.
     */
    static FileDownloader fileDownloader;
    private static Smdif smdif;
    int updateCount = 0;

    @Override
    public void update() {
        // Refreshes the notification on the first call and then every 100th call. The counter goes
        // 0 (refresh) to 1, climbs to 100 (refresh), then resets and goes back to 1, so calls 1,
        // 101, 201 and so on refresh.
        if(updateCount == 0 || updateCount ==100) {
            notification.updateprogress(fileDownloader.getState());
            if (updateCount == 100) {
                updateCount = 0;
            }
        }
        updateCount++;
    }

    UpdaterNotification notification;

    public SmdifDownload() {
        // The string given to super is the name of the IntentService worker thread.
        super("name");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Created before any branch because every branch and update() use it.
        notification = new UpdaterNotification(this);
        // Without the extra, the static smdif from an earlier intent is used again.
        if(intent.hasExtra(CourseUpdateService.TAG_UPDATE))
            smdif = (Smdif) intent.getSerializableExtra(CourseUpdateService.TAG_UPDATE);
        name = Txt.getNameFromPath(smdif.getUrl());
        ext = Txt.getExtension(smdif.getUrl());
        pathTemp = MyApp.dataDir()+""+name+"."+ext;
        path = MyApp.dataDir()+""+name+"."+ext;
        // Intents started by CourseUpdateService carry no "ask" extra, so they get the default
        // true.
        boolean ask = intent.getBooleanExtra("ask",true);
        // With ask true on API 16 or newer, the user is asked. Otherwise it downloads on API 16 or
        // newer, or on older versions only if Wi-Fi is connected. Older versions without Wi-Fi
        // fall to the receiver branch.
        if (ask && isAndroidVersionCompatabile()) {
            notification.initAskDownload(smdif.getSize(), smdif);
        } else if (isAndroidVersionCompatabile() || (!isAndroidVersionCompatabile() && isWifiConntection())) {
            notification.setTotal(smdif.getSize());
            notification.initProgres();
            download();

            try {
                changeToFinalDest();
            } catch (IOException e) {
                e.printStackTrace();
            }

            notification.complet();
        } else{
            notification.initInform();

            BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        // Runs on the thread that delivers the broadcast, which for a receiver
                        // registered without a Handler is the main thread, not the service worker.
                        if (networkInfo.isConnected()) {
                            download();

                            try {
                                changeToFinalDest();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            notification.complet();

                            Log.d("Inetify", "Wifi is connected: " + String.valueOf(networkInfo));
                        }
                    }
                    // Runs after the first broadcast with a matching action, whether or not it was
                    // connected, so only one network change is ever handled.
                    unregisterReceiver(this);
                }
            };

            final IntentFilter mNetworkStateFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mNetworkStateReceiver, mNetworkStateFilter);
        }

    }

    /**
     * True for API level 16 (JELLY_BEAN) and above.
     */
    public static boolean isAndroidVersionCompatabile() {
        final int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            return true;
        else
            return false;
    }
    public static boolean isWifiConntection(){
        return  MyApp.app().isWiFiConnection();
    }
    private void changeToFinalDest() throws IOException {
        String dir = Path.getDirectoryName(MyApp.dataDir()+"");
        if (!Path.exists(dir)) Path.createDirectory(dir);
        File from = new File(pathTemp);
        File to = new File(path);
        from.renameTo(to);

    }

    /**
     * Each pass creates a new FileDownloader writing to pathTemp and registers this service as its
     * observer. It spins until doneAll is set, then hashes the file. A case-insensitive MD5
     * mismatch starts another pass.
     */
    private void download() {
        do {
            fileDownloader = new FileDownloader(smdif.getUrl(), pathTemp, this);
            fileDownloader.register(this);
            fileDownloader.execute();
            while (!fileDownloader.doneAll) {
            }
        }while(!smdif.getMd5().equalsIgnoreCase(Md5Generator.fileToMD5(pathTemp)));
        // A Toast needs a Looper thread, so it is posted to the main looper rather than shown from
        // the caller's thread.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), R.string.update_restart_app, Toast.LENGTH_LONG).show();
            }
        });

    }
}
