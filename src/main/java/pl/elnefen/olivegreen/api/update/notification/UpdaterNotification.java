/*
 * Builds and posts one update notification for course content. It first offers a download of a
 * given size, with a Download action that starts SmdifDownload, then shows progress in megabytes
 * and finally a completion message. All methods share one builder and post under one fixed id, so
 * each post replaces the last one, and any text set by one step stays until another step changes
 * it. setTotal must be called before updateprogress, or the bar's maximum stays 0.
 */
package pl.elnefen.olivegreen.api.update.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import pl.elnefen.olivegreen.R;
import pl.elnefen.olivegreen.api.update.CourseUpdateService;
import pl.elnefen.olivegreen.api.update.Smdif;
import pl.elnefen.olivegreen.api.update.SmdifDownload;

public class UpdaterNotification {

	public NotificationCompat.Builder mBuilder;
	public NotificationManager mNotifyManager;
	/**
	 * Every post uses this shared id, so the system keeps a single update notification.
	 */
	public static final int NOTIFICATION_ID = 666;
	int total;
	Context ctx;
	String title;

	public UpdaterNotification(Context ctx) {
		this.ctx = ctx;
		mNotifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		mBuilder = new NotificationCompat.Builder(ctx);
		title = ctx.getString(R.string.notification_update_title);
	}

	public void initAskDownload(int size, Smdif smdif) {
		Intent intent = new Intent(ctx, SmdifDownload.class);
		intent.putExtra("ask", false);
		intent.putExtra(CourseUpdateService.TAG_UPDATE, smdif);
		// A matching pending intent that already exists (request code 0) takes these extras.
		PendingIntent pIntent = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Size is given in bytes and shown in whole megabytes by integer division, so 2500000
		// shows 2 and anything under 1000000 shows 0.
		mBuilder.setContentTitle(title).setContentText(String.format(ctx.getString(R.string.notification_update_download_ask), size / 1000000))
				.setSmallIcon(R.drawable.ic_stat_action_get_app)
				;
		// Each call appends one more action to the shared builder.
		mBuilder.addAction(0, "Download", pIntent);
		mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
	public void initInform(){
		// Only changes the builder; nothing is shown until a later notify, such as the next
		// progress update.
		mBuilder.setContentTitle(title).setContentText(ctx.getString(R.string.notification_update_change_to_wifi)).setSmallIcon(R.drawable.ic_stat_action_get_app);

	}
	public void initProgres() {
		mBuilder.setContentTitle(title).setContentText(ctx.getString(R.string.notification_update_title)).setSmallIcon(R.drawable.ic_stat_action_get_app);
	}

	public void updateprogress(int done) {
		mBuilder.setProgress(total, done, false);
		// With total 10000000 and done 3500000, the text ends in 3/10MB after integer division.
		mBuilder.setContentText(ctx.getString(R.string.notification_update_progress) + done / 1000000 + "/" + total / 1000000 + "MB");
		mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	public void complet() {
		// A maximum and value of 0 with a determinate bar removes the progress bar from the
		// notification.
		mBuilder.setContentText("Download complete").setProgress(0, 0, false);
		mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
