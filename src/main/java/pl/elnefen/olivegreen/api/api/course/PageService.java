/*
 * Serves course pages and movies as JSON. Each method builds a model object, serialises it to a
 * string and encodes that as UTF-8. It then wraps the bytes in a ByteArrayInputStream and returns
 * it through WebServer.serveFile with status OK. Elapsed times are written to the log under the
 * tag "time".
 */
package pl.elnefen.olivegreen.api.api.course;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Map;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.ApiServiceCommon;
import pl.elnefen.olivegreen.api.access.AccessManager;
import pl.elnefen.olivegreen.api.api.movies.MovieCollection;
import pl.elnefen.olivegreen.dao.PageDao;
import pl.elnefen.olivegreen.dao.TreeNodeDao;
import pl.elnefen.olivegreen.model.api.course.InteractiveVideo;
import pl.elnefen.olivegreen.model.api.course.SmXml;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class PageService extends ApiServiceCommon {

	static final String TAG_FROM = "from";

	public NanoHTTPD.Response getNextPage(int course_id_, int personal_number_,
			Map<String, String> parms_) {
		long  t1=System.currentTimeMillis();
		// The "from" query parameter is required: if it is absent or not numeric, parseInt throws
		// NumberFormatException.
		int from = Integer.parseInt(parms_.get(TAG_FROM));
		LinkedList<Integer> nodes = (new TreeNodeDao()).getNextPage(
				MyApp.context(), course_id_, personal_number_, 1, from);
		InputStream inputStream = null;

		// Only the first node returned is turned into a page. When there is no next node, the
		// stream stays null and the response still has status OK.
		if (!nodes.isEmpty()) {
			SmXml smXml = new SmXml(course_id_, nodes.getFirst(), 1);
			String strPage = smXml.toJsonString();
			Log.d("pages next", strPage);

			try {
				// If encoding fails, the stream stays null and the response is still sent with
				// status OK.
				inputStream = new ByteArrayInputStream(strPage.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		
		long t2=System.currentTimeMillis()-t1;
		Log.d("time", "nextPage:"+t2);
		return WebServer.serveFile(NanoHTTPD.Response.Status.OK,
				WebServer.MIME_TYPES.get("json"), inputStream);
	}

	public NanoHTTPD.Response getPage(int course_id_, int page_number_) {
		long  t1=System.currentTimeMillis();
		InputStream inputStream = null;

		SmXml smXml = new SmXml(course_id_, page_number_, 1);

		String strPage = smXml.toJsonString();
		try {
			inputStream = new ByteArrayInputStream(strPage.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		long t2=System.currentTimeMillis()-t1;
		Log.d("time", "page:"+t2);
		Log.d("page/1", strPage);
		return WebServer.serveFile(NanoHTTPD.Response.Status.OK,
				WebServer.MIME_TYPES.get("json"), inputStream);
	}

	public NanoHTTPD.Response getMovie(int course_id_, int movie_number_) {
		long  t1=System.currentTimeMillis();
		InputStream inputStream = null;

		InteractiveVideo iVideo = new InteractiveVideo(course_id_,
				movie_number_, 1);

		String strMovie = iVideo.toJSONString();
		Log.d("getMovie", strMovie);
		try {
			inputStream = new ByteArrayInputStream(strMovie.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		long t2=System.currentTimeMillis()-t1;
		Log.d("time", "movie:"+t2);
		return WebServer.serveFile(NanoHTTPD.Response.Status.OK,
				WebServer.MIME_TYPES.get("json"), inputStream);
	}

	public NanoHTTPD.Response getMovies(int course_id_, int personal_number_,
			int tree_number_) {
		InputStream inputStream = null;
		long  t1=System.currentTimeMillis(), t2, t3, t4;
		// The chapters are loaded first. The introduced pages are then merged into that same
		// collection, and AccessManager filters the result before it is serialised.
		MovieCollection movies = new PageDao().selectChapters(MyApp.context(),
				personal_number_, tree_number_, course_id_);
		movies = (new PageDao()).selectIntroducedPages(MyApp.context(),
				personal_number_, tree_number_, course_id_, movies);
		// t2 measures only the two DAO queries and t4 only the serialisation. The time spent in
		// AccessManager is not logged.
		t2=System.currentTimeMillis()-t1;
		movies = (new AccessManager(movies)).execute();
		t3=System.currentTimeMillis();
		String strMovies = movies.toJSONString();
		t4=System.currentTimeMillis()-t3;
		try {
			inputStream = new ByteArrayInputStream(strMovies.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("time", "movies:"+t2+" "+t4);
		return WebServer.serveFile(NanoHTTPD.Response.Status.OK,
				WebServer.MIME_TYPES.get("json"), inputStream);
	}

}
