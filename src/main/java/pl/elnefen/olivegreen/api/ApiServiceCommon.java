/*
 * Holds the URL path segments the router compares against, as compile-time string constants so
 * switch statements can use them as case labels. Switch matching is case-sensitive, while segments
 * compared with equalsIgnoreCase, such as answer and view, match in any case. Changing a value
 * changes which URLs reach a handler.
 */
package pl.elnefen.olivegreen.api;

public class ApiServiceCommon {
	protected static final String TAG_API = "api";
	protected static final String TAG_PLATFORM_STATUS = "platform-status";
	protected static final String TAG_QUALITY = "quality";
	/**
	 * Matched by switch, so the path must use exactly this camel case.
	 */
	protected static final String TAG_LEARNT_COURSES = "learntCourses";
	protected static final String TAG_MOVIES = "movies";
	protected static final String TAG_MEMORY = "memory";
	/**
	 * Used both as a case label and with equalsIgnoreCase, so whether case matters depends on
	 * where in the path it appears.
	 */
	protected static final String TAG_PAGES = "pages";
	protected static final String TAG_NEXT = "next";
	protected static final String TAG_MAILS = "mails";
	protected static final String TAG_REPETITIONS = "repetitions";
	protected static final String TAG_CALENDAR = "calendar";
	protected static final String TAG_HTML5 = "html5";
	protected static final String TAG_MISC = "misc";
	protected static final String TAG_SUBTITLES = "subtitles";
	protected final static String TAG_BACKGROUNDS = "backgrounds";
	protected static final String TAG_POSTERS = "posters";
	protected static final String TAG_ANSWER = "answer";
	protected static final String TAG_ACCESS_CODE = "access-code";
	protected static final String TAG_ENVIRONMENT = "environment";
	protected static final String TAG_BOOTSTRAP = "bootstrap";
	protected static final String TAG_ACCESS = "access";
	protected static final String TAG_LOG = "log";
	protected static final String TAG_SYNCHRONIZE = "synchronize";
	protected static final String TAG_SYNCHRONIZABLES = "synchronizables";
	protected static final String TAG_SYNCHRONIZABLES_GUIDS = "synchronizables-guids";
	protected static final String TAG_OAUTH = "oauth";
	protected static final String TAG_MEDIA = "media";
	protected static final String TAG_MU = "mu";
	/**
	 * Checked with contains on the segment after mu, so any segment holding this text, users
	 * included, is accepted.
	 */
	protected static final String TAG_USER = "user";
	protected static final String TAG_ACTIVE = "active";
	protected static final String TAG_PASS = "password";
	protected static final String TAG_USERS = "users";
	protected static final String TAG_COURSES = "courses";
	protected static final String TAG_SSO = "sso";
	protected static final String TAG_VIEW = "view";
	protected static final String TAG_FILES = "files";
	protected static final String TAG_SMPAK = "smpak";
}
