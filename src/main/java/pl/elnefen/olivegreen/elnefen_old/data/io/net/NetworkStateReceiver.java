/*
 * Turns connectivity broadcasts into a shared gate for FileDownloader: the static semaphore gets
 * permits when a network reports CONNECTED and loses them all when the broadcast says there is no
 * connectivity, so a downloader that acquires it waits until a connection returns.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.concurrent.Semaphore;

import pl.elnefen.olivegreen.activity.util.Txt;

public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Starts with zero permits, so a waiter blocks until the first connected broadcast.
     */
    public static Semaphore semaphore = new Semaphore(0);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.get(ConnectivityManager.EXTRA_NETWORK_INFO) != null) {
                NetworkInfo ni = (NetworkInfo)extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (ni != null) {
                    if(ni.getState() == NetworkInfo.State.CONNECTED) {
                        Txt.log("Network connectivity change", "Connected!");
                        // Several waiting threads can pass at once, and each waiter in
                        // FileDownloader returns its permit right away.
                        semaphore.release(100);
                    }
                }
            }
            if (extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                Txt.log("Network connectivity change", "Disconnected!");
                // Removes every permit, so later waiters block again.
                semaphore.drainPermits();
            }
        }
    }
}
