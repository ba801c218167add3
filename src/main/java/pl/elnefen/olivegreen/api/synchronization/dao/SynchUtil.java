package pl.elnefen.olivegreen.api.synchronization.dao;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.CourseDao;

/**
 * Maps the local course id to the course guid the synchronization uses, and back. The course must
 * exist locally.
 */
public class SynchUtil {

	public static String getGuid(int courseId) {
		// The first course the select returns is used.
		return new CourseDao().select(MyApp.context(), courseId).getFirst().getGuid();
	}

	/**
	 * This is the inverse of getGuid, looked up by guid.
	 */
	public static int getId(String guid) {
		return new CourseDao().select(MyApp.context(), guid).getFirst().getId();
	}

}
