/*
 * Supplies the shared synchronization library with Android implementations of its DAO interface.
 * Each getter builds and returns a new object of the matching Synch class. Nothing is cached or
 * shared, so two calls to the same getter give two separate instances. A caller that needs one DAO
 * across several steps must keep the returned reference itself.
 */
package pl.elnefen.olivegreen.api.synchronization;

import net.elnefen.common.synchronization.daos.CalendarDayDao;
import net.elnefen.common.synchronization.daos.CourseDao;
import net.elnefen.common.synchronization.daos.DrillDao;
import net.elnefen.common.synchronization.daos.FileDao;
import net.elnefen.common.synchronization.daos.LearnedCourseConfigDao;
import net.elnefen.common.synchronization.daos.LearnedCourseDao;
import net.elnefen.common.synchronization.daos.LearnedPageDao;
import net.elnefen.common.synchronization.daos.NoteDao;
import net.elnefen.common.synchronization.daos.PageContentDao;
import net.elnefen.common.synchronization.daos.PageDao;
import net.elnefen.common.synchronization.daos.PageInteractionDao;
import net.elnefen.common.synchronization.daos.RepetitionDao;
import net.elnefen.common.synchronization.daos.SynchronizationDaoProvider;
import net.elnefen.common.synchronization.daos.TreeDao;
import net.elnefen.common.synchronization.daos.TreeNodeDao;

import pl.elnefen.olivegreen.api.synchronization.dao.CourseDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.DrillDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.LearnedCourseDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.LearnedPageDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.PageContentDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.PageDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.RepetitionDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.unused.CalendarDayDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.unused.FileDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.unused.LearnedCourseConfigDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.unused.NoteDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.unused.PageInteractionDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.unused.TreeDaoSynch;
import pl.elnefen.olivegreen.api.synchronization.dao.unused.TreeNodeDaoSynch;

/**
 * The library's code only sees the interface types, so the Android-side DAO classes are chosen in
 * this one place. Pointing a getter at another class changes that DAO for every synchronization
 * context built with this provider.
 */
public class AndroidDaoProvider implements SynchronizationDaoProvider {
    /**
     * Every call returns a fresh instance. The provider keeps no state, so it can be created
     * freely, as Synchronization does once per instance.
     */
    @Override
    public CourseDao getCourseDao() {
        return new CourseDaoSynch();
    }
    @Override
    public DrillDao getDrillDao() {
        return new DrillDaoSynch();
    }
    @Override
    public LearnedCourseDao getLearnedCourseDao() {
        return new LearnedCourseDaoSynch();
    }
    @Override
    public LearnedPageDao getLearnedPageDao() {
        return new LearnedPageDaoSynch();
    }
    @Override
    public PageContentDao getPageContentDao() {
        return new PageContentDaoSynch();
    }
    @Override
    public PageDao getPageDao() {
        return new PageDaoSynch();
    }
    @Override
    public RepetitionDao getRepetitionDao() {
        return new RepetitionDaoSynch();
    }

    /**
     * This getter and those below return classes from the dao.unused package. They still satisfy
     * the interface, so the library gets a non-null DAO for every kind of data.
     */
    @Override
    public PageInteractionDao getPageInteractionDao() {
        // The trailing braces create an anonymous subclass with no overrides. Its runtime class is
        // therefore not PageInteractionDaoSynch itself, which matters to any code comparing
        // classes with getClass().
        return new PageInteractionDaoSynch() {};
    }
    @Override
    public TreeDao getTreeDao() {
        return new TreeDaoSynch();
    }
    @Override
    public TreeNodeDao getTreeNodeDao() {
        return new TreeNodeDaoSynch();
    }
    @Override
    public FileDao getFileDao() {
        return new FileDaoSynch();
    }
    @Override
    public NoteDao getNoteDao() {
        return new NoteDaoSynch();
    }
    @Override
    public LearnedCourseConfigDao getLearnedCourseConfigDao() {
        return new LearnedCourseConfigDaoSynch();
    }
    @Override
    public CalendarDayDao getCalendarDayDao() {
        return new CalendarDayDaoSynch();
    }
}
