/*
 * Runs CourseUpdateService.checkUpdate on a new thread, so the signing and the network request
 * stay off the caller's thread. Checked failures from the check are only printed.
 */
package pl.elnefen.olivegreen.api.update;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import org.json.JSONException;

public class CourseUpdateManager {
	Context ctx;
	public CourseUpdateManager(Context ctx) {

		this.ctx = ctx;
	}

	public void checkUpdate() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CourseUpdateService service = new CourseUpdateService(ctx);
				try {
					service.checkUpdate();
				} catch (UnsupportedEncodingException | GeneralSecurityException | JSONException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();

	}
}
