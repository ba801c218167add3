/*
 * Adapts course records of the synchronization library to the app's local course storage. Here add
 * does nothing and getLocal and getSynchronizables return null, so callers get no local courses
 * back. update runs a select on the local CourseDao for the context's course id and discards the
 * result. The private converter builds a library Course from a local CourseEntity.
 */
package pl.elnefen.olivegreen.api.synchronization.dao;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.CourseDao;
import net.elnefen.common.synchronization.model.Course;
import net.elnefen.common.synchronization.model.SynchronizableCourse;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.util.Language;
import pl.elnefen.olivegreen.model.api.course.enums.CourseType;
import pl.elnefen.olivegreen.model.table.course.CourseEntity;

public class CourseDaoSynch implements CourseDao {

	@Override
	public void add(SynchronizableCourse item, SynchronizationContext context) {
	}

	@Override
	public SynchronizableCourse getLocal(SynchronizableCourse item, SynchronizationContext context) {
		return null;
	}

	@Override
	public void update(SynchronizableCourse item, SynchronizationContext context) {
		new pl.elnefen.olivegreen.dao.CourseDao().select(MyApp.context(), context.getCourseId());
	}

	@Override
	public List<SynchronizableCourse> getSynchronizables(Date date, SynchronizationContext context) {
		return null;
	}
	
	/**
	 * Copies each field of the local entity into a new Course. Joda dates become java.util.Date
	 * with the same milliseconds, and the integer id becomes its decimal string, so id 7 gives
	 * "7". The base course id goes through SynchUtil.getGuid, and languages and type become
	 * strings through Language and CourseType. Both dates must be non-null, since getMillis is
	 * called on them.
	 */
	private SynchronizableCourse androidToSmnetCourse(CourseEntity courseEntity, SynchronizationContext context) {
		SynchronizableCourse course = new Course();
		
		course.setAuthor(courseEntity.getAuthor());
		course.setBaseCourseId(SynchUtil.getGuid(courseEntity.getBaseCourseId()));
		course.setCreateDate(new Date(courseEntity.getCreateDate().getMillis()));
		course.setId(Integer.toString(courseEntity.getId()));
		course.setLanguageSource(Language.toString(courseEntity.getLangSource()));
		course.setLanguageTaught(Language.toString(courseEntity.getLangTaught()));
		course.setModified(new Date(courseEntity.getModified().getMillis()));
		course.setRightsOwner(courseEntity.getRightsOwner());
		course.setSubtitle(courseEntity.getTitleSubtitle());
		course.setTitle(courseEntity.getTitle());
		course.setTitlePrefix(courseEntity.getTitlePrefix());
		course.setTranslator(courseEntity.getTranslator());
		course.setType(CourseType.toString(courseEntity.getType()));
		
		return course;
	}

}
