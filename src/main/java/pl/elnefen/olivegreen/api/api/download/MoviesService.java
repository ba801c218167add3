/*
 * Handles the HTTP endpoints for downloading, deleting and choosing storage and quality for course
 * movies. All download state is static, so it is shared by every instance: the queue of 1-based
 * file indices, the current position num, the running FileDownloader, the cached description list
 * and the byte progress. A PUT replaces the queue and starts the first download. After that, the
 * queue moves on only when a GET finds the current download FINISHED: that GET marks the file
 * downloaded and starts the next one. Progress arrives through the Observer callback update.
 */
package pl.elnefen.olivegreen.api.api.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.util.MemoryManager;
import pl.elnefen.olivegreen.api.api.download.model.DownloadStatus;
import pl.elnefen.olivegreen.api.api.download.model.FilesDescriptionList;
import pl.elnefen.olivegreen.api.api.download.model.QualityType;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;
import pl.elnefen.olivegreen.elnefen_old.data.io.net.FileDownloader;
import pl.elnefen.olivegreen.elnefen_old.data.io.storage.Storage2;

public class MoviesService implements Observer {
	/**
	 * Position in filesToDownload of the file being downloaded. It is reset to 0 by a PUT and when
	 * the queue is used up.
	 */
	static int num = 0;
	private static final String TAG_CONTENT = "content", TAG_DOWNLOAD = "download", TAG_DELETE = "delete";
	static LinkedList<Integer> filesToDownload;
	static FilesDescriptionList filesDescriptionList;
	static FileDownloader fileDownloader;
	/**
	 * Last progress value taken from the downloader in update. GET responses report it for the
	 * current file.
	 */
	private static long done;

	/**
	 * Set on every download call. A download started from a later GET uses the context of that
	 * GET.
	 */
	Context ctx;

	@SuppressWarnings("deprecation")
	public NanoHTTPD.Response download(NanoHTTPD.Method method, Map<String, String> parms, Map<String, String> files, Context context) {
		InputStream inputStream = null;
		ctx = context;
		if (method.name().equals("GET")) {
			// Built lazily from MyApp.getFileList(). It is then reused until deleteMovie rebuilds
			// it or deleteAllMovies clears it.
			if (filesDescriptionList == null) {
				filesDescriptionList = new FilesDescriptionList(MyApp.getFileList());
			}
			String res = null;
			if (fileDownloader == null)
				res = generateJson();
			else {
				DownloadStatus downloadStatus;
				if (fileDownloader.getStatus() == AsyncTask.Status.RUNNING) {
					downloadStatus = DownloadStatus.downloading;
					res = generateJson(filesToDownload.get(num), downloadStatus, done);
					Log.d("movie json", res);
				} else if (fileDownloader.getStatus() == AsyncTask.Status.FINISHED) {
					downloadStatus = DownloadStatus.downloaded;
					res = generateJson(filesToDownload.get(num), downloadStatus, done);
					num++;
					downloadMovie(filesToDownload);
				}
			}
			Log.d("download_", "get " + done);
			try {
				inputStream = new ByteArrayInputStream(res.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), inputStream);
		} else if (method.name().equals("PUT")) {

			NanoHTTPD.Response.Status fileStatus = NanoHTTPD.Response.Status.OK;
			JSONArray download = null;
			JSONArray delete = null;
			String content = files.get(TAG_CONTENT);

			// A PUT replaces the queue and stops the running download. Deletions are applied before
			// the new downloads are queued.
			if (fileDownloader != null)
				fileDownloader.cancel(true);
			fileDownloader = null;
			num = 0;
			filesToDownload = new LinkedList<>();

			// Each array is parsed on its own, so a body with only "download" or only "delete"
			// still takes effect.
			try {
				download = (new JSONObject(content)).getJSONArray(TAG_DOWNLOAD);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				delete = (new JSONObject(content)).getJSONArray(TAG_DELETE);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			LinkedList<Integer> filesToDelete = new LinkedList<>();
			if (delete != null) {
				for (int i = 0; i < delete.length(); i++) {
					try {
						// Elements that are not integers are logged and skipped.
						filesToDelete.add(delete.getInt(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// The result of the deletion is ignored, and the response is OK either way. When the
			// movie directory exists, the cached description list is replaced by a newly built one
			// even if nothing was deleted.
			deleteMovie(filesToDelete);

			if (download != null) {
				int count = (MyApp.getQuality() == QualityType.HD ? MyApp.getFileList().getHd() : MyApp.getFileList().getSd()).size();
				for (int i = 0; i < download.length(); i++) {
					try {
						int index = download.getInt(i);
						// Indices outside 1..list size of the current quality are dropped silently;
						// for example, with 5 SD files, 0 and 6 are ignored.
						if (index >= 1 && index <= count)
							filesToDownload.add(index);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// With an empty queue, fileDownloader stays null, so the next GET returns the plain
			// listing.
			if (!filesToDownload.isEmpty())
				downloadMovie(filesToDownload);
			return WebServer.serveFile(fileStatus, WebServer.MIME_TYPES.get("json"), inputStream);
		} else {
			return WebServer.serveFile(NanoHTTPD.Response.Status.NOT_FOUND, WebServer.MIME_TYPES.get("json"), inputStream);
		}
	}

	/**
	 * Reads a JSON object with a "quality" key from the query string and stores the chosen
	 * quality. It then deletes every downloaded movie, because file indices refer to the list of
	 * the current quality. If that deletion fails, the response status is NOT_FOUND.
	 */
	public NanoHTTPD.Response quality(Map<String, String> parms) {
		NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
		InputStream inputStream = null;
		JSONObject json = null;
		try {
			json = new JSONObject(parms.get(NanoHTTPD.QUERY_STRING_PARAMETER));
		} catch (JSONException e1) {

			e1.printStackTrace();

		}
		try {
			QualityType type = QualityType.fromString(json.getString("quality"));
			MyApp.setQuality(type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (!MoviesService.deleteAllMovies()) {
			status = NanoHTTPD.Response.Status.NOT_FOUND;
		}

		return WebServer.serveFile(status, WebServer.MIME_TYPES.get("json"), inputStream);

	}

	/**
	 * "external" (in any case) selects external storage; any other value is saved as internal.
	 * Both branches look up the storage entry under the given name and build the root path as
	 * storage path + "/Android/data/" + package name + "/".
	 */
	public NanoHTTPD.Response memory(Map<String, String> parms) {

		InputStream inputStream = null;
		String memoryType = null;

		JSONObject json = null;
		try {
			json = new JSONObject(parms.get(NanoHTTPD.QUERY_STRING_PARAMETER));
		} catch (JSONException e1) {

			e1.printStackTrace();

		}
		try {
			memoryType = json.getString("memory");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (memoryType.equalsIgnoreCase("external")) {
			String pkgName = MyApp.context().getApplicationContext().getPackageName();
			MemoryManager.StorageEntity storage = new MemoryManager().getStorage().get(memoryType);
			String rootPath = String.format("%s/Android/data/%s/", storage.getPath(), pkgName);
			MyApp.rootDir(rootPath, "external");
		} else {
			String pkgName = MyApp.context().getApplicationContext().getPackageName();
			MemoryManager.StorageEntity storage = new MemoryManager().getStorage().get(memoryType);
			String rootPath = String.format("%s/Android/data/%s/", storage.getPath(), pkgName);
			MyApp.rootDir(rootPath, "internal");
		}

		return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), inputStream);

	}

	@SuppressWarnings("deprecation")
	protected void downloadMovie(LinkedList<Integer> filesToDownload) {
		String filePath = null, url = null;
		String token = MyApp.getFileList().getCourse().getGuid();
		File smpakDir = new File(MyApp.dataDir() + token + "/movie");
		if (!smpakDir.exists() && !smpakDir.isDirectory()) {
			smpakDir.mkdirs();
		}

		// At the start of a queue, every file in it is marked queued. The index is 1-based, so
		// index 3 updates list entry 2.
		if (num == 0) {
			if (filesDescriptionList == null)
				filesDescriptionList = new FilesDescriptionList(MyApp.getFileList());
			for (int i : filesToDownload) {
				filesDescriptionList.getFiles().get(i - 1).setStatus(DownloadStatus.queued);
			}
		}
		if (num < filesToDownload.size()) {
			// Downloads use the list of the current quality, as listing and deleting do.
			url = (MyApp.getQuality() == QualityType.HD ? MyApp.getFileList().getHd() : MyApp.getFileList().getSd()).get(filesToDownload.get(num) - 1).getUrl();
			UrlNavigator urlNavigator = new UrlNavigator(url);
			// The local file name is the last part of the URL as returned by UrlNavigator.getLast,
			// so deleteMovie can find the same file.
			filePath = Storage2.getMovieFilePath(token, urlNavigator.getLast());
			fileDownloader = new FileDownloader(url, filePath, ctx);

			fileDownloader.register(this);
			fileDownloader.execute();
		} else {
			fileDownloader = null;
			num = 0;
		}
	}

	/**
	 * Deletes the files for the given 1-based indices of the current quality list. A null or
	 * out-of-range index is skipped. The method returns false when the movie directory is missing
	 * or a file cannot be deleted. In that case it stops at once, and files already removed stay
	 * removed.
	 */
	private boolean deleteMovie(LinkedList<Integer> filesToDelete) {
		String token = MyApp.getFileList().getCourse().getGuid();
		boolean deleteStatus = true;
		String filePath = null, url = null;
		File smpakDir = new File(MyApp.dataDir() + token + "/movie");
		if (smpakDir.exists() && smpakDir.isDirectory()) {
			for (Integer i : filesToDelete) {
				int count = (MyApp.getQuality() == QualityType.HD) ? MyApp.getFileList().getHd().size()
						: MyApp.getFileList().getSd().size();
				if (i == null || i < 1 || i > count)
					continue;
				if (MyApp.getQuality() == QualityType.HD)
					url = MyApp.getFileList().getHd().get(i - 1).getUrl();
				else
					url = MyApp.getFileList().getSd().get(i - 1).getUrl();
				UrlNavigator urlNavigator = new UrlNavigator(url);
				filePath = Storage2.getMovieFilePath(token, urlNavigator.getLast());
				File f = new File(filePath);
				if (!f.delete())
					return false;
			}
		} else {
			return false;
		}
		// The description list is rebuilt only after every requested file was deleted.
		filesDescriptionList = new FilesDescriptionList(MyApp.getFileList());
		return deleteStatus;
	}

	/**
	 * Deletes the files directly inside the movie directory, then the directory. The cached
	 * description list is cleared, so the next listing follows the new quality.
	 */
	private static boolean deleteAllMovies() {
		filesDescriptionList = null;
		String token = MyApp.getFileList().getCourse().getGuid();
		File dir = new File(MyApp.dataDir() + token + "/movie");

		if (dir.exists() && dir.isDirectory()) {
			String[] children = dir.list();
			// Only direct children are removed. A non-empty subdirectory cannot be deleted by
			// File.delete, which makes the whole call return false. The cached list has already
			// been cleared by then.
			for (int i = 0; i < children.length; i++) {
				boolean success = new File(dir, children[i]).delete();
				if (!success) {
					return false;
				}
			}
			return dir.delete();
		} else {
			filesDescriptionList = null;
			return true;
		}
	}

	private String generateJson() {
		return filesDescriptionList.toJSONString();
	}

	/**
	 * The num parameter shadows the static field. It is the 1-based file index, so num 1 updates
	 * list entry 0.
	 */
	private String generateJson(int num, DownloadStatus downloadStatus, long bytesDone) {
		filesDescriptionList.getFiles().get(num - 1).setStatus(downloadStatus);
		filesDescriptionList.getFiles().get(num - 1).setDone(bytesDone);
		return filesDescriptionList.toJSONString();
	}

	@Override
	public void update() {
		// Stores the downloader's getState value as the byte progress that GET responses report
		// for the current file.
		done = fileDownloader.getState();

	}

}
