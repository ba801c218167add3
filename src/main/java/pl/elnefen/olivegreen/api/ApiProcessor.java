/*
 * Routes each request handled by the embedded NanoHTTPD server to a service object by walking the
 * URL path one segment at a time. process first parses and URL-decodes a PUT or POST form body
 * into a map. It then uses the caller-supplied tag for the first segment and UrlNavigator's
 * getNext, getNextInt and getLast for the rest, so segments are consumed strictly in order. Each
 * matched route builds a fresh service and returns its response. userId, courseId and movieNumber
 * live on the instance and keep their values between calls.
 */
package pl.elnefen.olivegreen.api;

import android.util.Log;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

import pl.elnefen.olivegreen.activity.MainActivity;
import pl.elnefen.olivegreen.api.access.AccessService;
import pl.elnefen.olivegreen.api.access_code.AccessCodeService;
import pl.elnefen.olivegreen.api.api.course.PageService;
import pl.elnefen.olivegreen.api.api.download.MoviesService;
import pl.elnefen.olivegreen.api.api.download.SmpakService;
import pl.elnefen.olivegreen.api.api.environment.EnvironmentService;
import pl.elnefen.olivegreen.api.api.feedback.FeedkackService;
import pl.elnefen.olivegreen.api.api.learn.AnswerService;
import pl.elnefen.olivegreen.api.api.learn.LearntCoursesService;
import pl.elnefen.olivegreen.api.api.learn.NewMaterialService;
import pl.elnefen.olivegreen.api.api.learn.RepetitionService;
import pl.elnefen.olivegreen.api.bootstrap.BootstrapService;
import pl.elnefen.olivegreen.api.log.LogService;
import pl.elnefen.olivegreen.api.media.MediaService;
import pl.elnefen.olivegreen.api.mu.MuService;
import pl.elnefen.olivegreen.api.mu.account.AccountService;
import pl.elnefen.olivegreen.api.mu.active.ActiveService;
import pl.elnefen.olivegreen.api.mu.password.PasswordService;
import pl.elnefen.olivegreen.api.platformstatus.PlatformStatusService;
import pl.elnefen.olivegreen.api.sso.SsoService;
import pl.elnefen.olivegreen.api.synchronization.SynchronizationService;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.server.NanoHTTPD;

/**
 * Extends ApiServiceCommon to use its TAG_ constants as case labels.
 */
public class ApiProcessor extends ApiServiceCommon {
	public ApiProcessor(MainActivity act) {
		this.act = act;
	}



	/**
	 * Last course id read from a URL; it stays set after the request, so a later
	 * users/<id>/courses route whose course segment is not numeric reuses it.
	 */
	private Integer courseId;//ostatnio odwiedzone
	/**
	 * Passed through to SmpakService, MoviesService and SsoService.
	 */
	MainActivity act;
	private Integer movieNumber;
	/**
	 * Fixed tree number 1, passed to getMovies and repetitions.
	 */
	private final int treeNumber = 1;
	/**
	 * Defaults to 0 and is only set by /api/users/<id> routes; /api/courses/<id>/movies passes
	 * whatever value the last such route left.
	 */
	private int userId;

	public NanoHTTPD.Response process(NanoHTTPD.IHTTPSession session, UrlNavigator un, String tag) throws JSONException, IOException, XmlPullParserException {


		Map<String, String> map = null;
		// The comparison is against the navigator's list-style string, including its empty leading
		// element. For the platform-status route, body parsing is skipped and map stays null.
		if (!un.toUrlString().equalsIgnoreCase("[, api, platform-status]")) { //poczatek dla ktorego nie ma sensu parsowac
			Log.d("api", un.toUrlString());
			map = new HashMap<String, String>();
			NanoHTTPD.Method method = session.getMethod();
			// Only PUT and POST bodies are parsed; GET and DELETE requests get an empty map.
			if (NanoHTTPD.Method.PUT.equals(method) || NanoHTTPD.Method.POST.equals(method)) {
				try {
					session.parseBody(map);
					// Replacing the values of existing keys is not a structural change, so calling
					// put while iterating keySet does not throw ConcurrentModificationException.
					for (String key : map.keySet()) {
						//utf-8
						map.put(key, URLDecoder.decode(map.get(key), "UTF-8"));
					}
				} catch (NanoHTTPD.ResponseException e) {
					// A body that fails to parse is only logged; routing goes on with whatever the
					// map holds.
					e.printStackTrace();
				}
			}
		}
		NanoHTTPD.Response r = null;
		String component;
		// tag selects the top-level prefix; a tag matching no case leaves r null.
		switch (tag) { //kolejne parametry
			case TAG_API:
				component = un.getNext();
				switch (component) {//trzeci parametr
					case TAG_PLATFORM_STATUS:
						r = new PlatformStatusService().isInternet();
						break;
					case TAG_ENVIRONMENT:
						r = new EnvironmentService().environment();
						break;

					case TAG_USERS:
						// getNextInt yields an Integer; assigning it to the int field unboxes it,
						// so a null result throws NullPointerException.
						userId = un.getNextInt();
						component = un.getNext();
						switch (component) {//trzeci parametr
							case TAG_MAILS:
								//  /api/users/<id-użytkownika>/mails
								r = new FeedkackService().sendFeedback(userId, map);
								break;
							case TAG_LEARNT_COURSES:
								courseId = un.getNextInt();

								if (courseId == null) { // <- zly url
									r = null;
									Log.d("XXXXXXXXX", "sprawd\ufffd!!!!!! nie powinno si\ufffd pojawi\ufffd");
								} else if (courseId != null) {

									component = un.getNext();
									if (component == null) {// /api/users/<id>/learntCourses/<id>
										// GET
										//  /api/users/<id-użytkownika>/learntCourses/<course-id>
										// DELETE
										r = new LearntCoursesService().getLearntCourses(userId, courseId, session.getMethod(), map);
									} else {
										if (component.equalsIgnoreCase(TAG_PAGES)) {
											// rt and lt come from the query string;
											// Integer.parseInt throws NumberFormatException when
											// either is missing or not numeric.
											int rt = Integer.parseInt(session.getParms().get("rt"));
											int lt = Integer.parseInt(session.getParms().get("lt"));
											r = new NewMaterialService().getNewMaterial(userId, courseId, rt, lt);
										} else if (component.equalsIgnoreCase(TAG_ANSWER)) {//answer
											int pageNumber = un.getNextInt();
											r = new AnswerService().singleExerciseAnswer(userId, courseId, pageNumber, session.getParms(), map);
										} else {
											Log.d("URI_", "metoda nioe zaimplementowana");
											// nieobslugiwana sciezka trafia, jak mails, do wysylki opinii
											r = new FeedkackService().sendFeedback(userId, map);
										}
									}

								}
								break;
							case TAG_COURSES:
								component = un.getNext();
								if (UrlNavigator.isNumeric(component)) courseId = Integer.parseInt(component);

								component = un.getNext();
								// Switching on a null String throws NullPointerException, so this
								// route needs a segment after the course segment.
								switch (component) {//5
									case TAG_MOVIES:
										if ((movieNumber = un.getNextInt()) != null)
											r = new PageService().getMovie(courseId, movieNumber);
										else r = new PageService().getMovies(courseId, userId, treeNumber);
										break;

									// Example: pages/next gives the next page and pages/12 gives
									// page 12. Any other segment has no break, falls into the
									// calendar case and reads year, month and day from the
									// segments after it.
									case TAG_PAGES:
										component = un.getNext();
										if (component.equalsIgnoreCase(TAG_NEXT)) {
											r = new PageService().getNextPage(courseId, userId, session.getParms());
											break;
										} else if (UrlNavigator.isNumeric(component)) {
											r = new PageService().getPage(courseId, Integer.parseInt(component));
											break;
										}
										// inna wartosc przechodzi do obslugi kalendarza
									case TAG_CALENDAR:
										int year = un.getNextInt();
										int month = un.getNextInt();
										int day = un.getNextInt();
										component = un.getNext();
										// A trailing segment after the date selects the tags of
										// that day instead of the calendar.
										if (component != null) {
											r = new RepetitionService().tags(courseId, year, month, day, userId);
										} else {
											r = new RepetitionService().calendar(courseId, year, month, day, userId);
										}
										break;
									case TAG_REPETITIONS:
										component = un.getNext();
										// Any segment after repetitions asks only for the count;
										// without one the repetition list is built from the
										// remaining navigator.
										if (component != null) r = new RepetitionService().number(courseId, userId);
										else
											r = new RepetitionService().repetitions(courseId, userId, treeNumber, un);
										break;//===REPETITIONS
									case TAG_SMPAK:
										r = new SmpakService().download(session.getMethod(), act);
										break;
									case TAG_FILES:    //x-...-3g.flv
										component = un.getNext();
										// With no further segment the file is downloaded; quality
										// and memory go to their MoviesService methods; any other
										// segment falls through to the access handler.
										if (component == null) {
											r = new MoviesService().download(session.getMethod(), session.getParms(), map, act);
											break;
										} else if (component.equalsIgnoreCase(TAG_QUALITY)) {
											r = new MoviesService().quality(session.getParms());
											break;
										} else if (component.equalsIgnoreCase(TAG_MEMORY)) {
											r = new MoviesService().memory(session.getParms());
											break;
										}
										// inna wartosc przechodzi do obslugi access
									case TAG_ACCESS:
										r = new AccessService().response(un, userId);
										break;

									default:
										Log.d("URI_", "metoda nie zaimplementowana");
										break;
								}
								break;
							default:
								Log.d("URI_", "metoda nie zaimplementowana");
								break;

						}
						break;
					case TAG_COURSES:
						// This route reads a course id but no user id, so getMovies gets the
						// userId field left by an earlier request.
						courseId = un.getNextInt();
						component = un.getNext();
						switch (component) {//5
							case TAG_MOVIES:
								Integer number = un.getNextInt();
								if (number != null)
									r = new PageService().getMovie(courseId, number);
								else// todo co zrobic jak nie ma numeru? mam numer uzytkownika?
									r = new PageService().getMovies(courseId, userId, treeNumber);

								break;
							case TAG_REPETITIONS:
								Log.d("URI_", "metoda nie zaimplementowana2" + un.toUrlString());
								break;
							default:
								Log.d("URI_", "metoda nie zaimplementowana1" + un.toUrlString());
								break;
						}
						break;
					case TAG_LOG:
						component = un.getNext();
						// Only log/view is served; any other log segment leaves r null.
						if (component.equalsIgnoreCase(TAG_VIEW)) r = new LogService().getView(map);
						break;
					case TAG_BOOTSTRAP:
						r = new BootstrapService().response();
						break;
					case TAG_ACCESS_CODE:
						r = new AccessCodeService().response();
						break;
					case TAG_SYNCHRONIZE:
						r = new SynchronizationService().synchronize(session.getParms(), session.getMethod());
						break;
					default:
						Log.d("URI_", "metoda nie zaimplementowana2" + un.toUrlString());
						break;
				}
				break;
			case TAG_MU:
				Log.d("mu", un.toUrlString());
				component = un.getNext();
				// contains rather than equals, so a segment such as users also matches here.
				if (component.contains(TAG_USER)) {
					// getLast reads the final path segment; when there is none the request goes to
					// MuService.
					component = un.getLast();
					if (component == null) {
						r = new MuService().response(un, session.getParms());
					} else if (component.equalsIgnoreCase(TAG_ACTIVE)) {
						r = new ActiveService(un).response();
					} else if (component.equalsIgnoreCase(TAG_PASS)) {
						r = new PasswordService().remind(un);
					} else if (session.getMethod() == NanoHTTPD.Method.POST) {//utworzyc usera
						r = new AccountService(un, session.getParms(), map).createAccount();
					} else if (session.getMethod() == NanoHTTPD.Method.GET) {//uwierzytelnic usera
						r = new MuService().response(un, session.getParms());
					}
				}
				break;
			case TAG_SSO:
				Log.d("sso", un.toUrlString());
				r = new SsoService().response(un, map, session.getParms(), act);
				break;
			case TAG_MEDIA:
				Log.d("media", un.toUrlString());
				r = new MediaService().getMedia(un, session.getHeaders());
				break;
		}

		// r also stays null for every unmatched segment below the tag, not only for an unknown
		// tag.
		return r;
	}
	
}
