/*
 * Hands out data access objects, one factory method per DAO class. Each call returns a fresh
 * instance, and the factory keeps no cache or shared state. CourseDao and DrillDao resolve their
 * connection inside each method, so an instance obtained here needs no further setup before use.
 */
package pl.elnefen.olivegreen.dao;

public class DaoFactory {

    public CourseDao createCourseDao() {
        return new CourseDao();
    }

    public UserDao createUserDao() {
        return new UserDao();
    }

    public PageDao createPageDao() {
        return new PageDao();
    }

    public PageContentDao createPageContentDao() {
        return new PageContentDao();
    }

    public TreeNodeDao createTreeNodeDao() {
        return new TreeNodeDao();
    }

    public TreeDao createTreeDao() {
        return new TreeDao();
    }

    public VersionDao createVersionDao() {
        return new VersionDao();
    }

    public LearnedPageDao createLearnedPageDao() {
        return new LearnedPageDao();
    }

    public LearnedCourseDao createLearnedCourseDao() {
        return new LearnedCourseDao();
    }

    public CalendarDao createCalendarDao() {
        return new CalendarDao();
    }

    public UserSettingsDao createUserSettingsDao() {
        return new UserSettingsDao();
    }

    public DrillDao createDrillDao() { return new DrillDao(); }

    public PageInteractionsDao createPageInteractionsDao() { return new PageInteractionsDao(); }

    public RepetitionDao createRepetitionDao() {
        return new RepetitionDao();
    }

}
