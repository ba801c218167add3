/*
 * Tests the synchronization library end to end on the plain JVM. SynchronizablesManager writes XML
 * from one in-memory Store, and SynchronizationManager reads it into another Store. The tests
 * check which elements appear, which items are added or updated, and how dates shift through
 * clientServerOffset. Store and Items stand in as the DAO provider and the DAOs, and they count
 * adds and updates so that synchronize can report how many changes a read made. Both default time
 * zones are set to UTC before each test and restored after it.
 */
package net.elnefen.common.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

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
import net.elnefen.common.synchronization.daos.SynchronizableDao;
import net.elnefen.common.synchronization.daos.SynchronizationDaoProvider;
import net.elnefen.common.synchronization.daos.TreeDao;
import net.elnefen.common.synchronization.daos.TreeNodeDao;
import net.elnefen.common.synchronization.model.CalendarDay;
import net.elnefen.common.synchronization.model.Course;
import net.elnefen.common.synchronization.model.Drill;
import net.elnefen.common.synchronization.model.File;
import net.elnefen.common.synchronization.model.LearnedCourse;
import net.elnefen.common.synchronization.model.LearnedCourseConfig;
import net.elnefen.common.synchronization.model.LearnedPage;
import net.elnefen.common.synchronization.model.Note;
import net.elnefen.common.synchronization.model.Page;
import net.elnefen.common.synchronization.model.PageContent;
import net.elnefen.common.synchronization.model.PageInteraction;
import net.elnefen.common.synchronization.model.Repetition;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.SynchronizableCalendarDay;
import net.elnefen.common.synchronization.model.SynchronizableCourse;
import net.elnefen.common.synchronization.model.SynchronizableCourseConfig;
import net.elnefen.common.synchronization.model.SynchronizableDrill;
import net.elnefen.common.synchronization.model.SynchronizableFile;
import net.elnefen.common.synchronization.model.SynchronizableLearnedCourse;
import net.elnefen.common.synchronization.model.SynchronizableLearnedPage;
import net.elnefen.common.synchronization.model.SynchronizableNote;
import net.elnefen.common.synchronization.model.SynchronizablePage;
import net.elnefen.common.synchronization.model.SynchronizablePageContent;
import net.elnefen.common.synchronization.model.SynchronizablePageInteraction;
import net.elnefen.common.synchronization.model.SynchronizableRepetition;
import net.elnefen.common.synchronization.model.SynchronizableTree;
import net.elnefen.common.synchronization.model.SynchronizableTreeNode;
import net.elnefen.common.synchronization.model.SynchronizationDevice;
import net.elnefen.common.synchronization.model.Tree;
import net.elnefen.common.synchronization.model.TreeNode;
import net.elnefen.common.synchronization.synchronizer.decision.Decision;
import net.elnefen.common.synchronization.synchronizer.decision.DecisionMaker;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The synchronization library's own rules: its generated XML read back by its parsers, the
 * add/update/none decisions, and the dates with the client-server offset. Plain JVM; the DAOs are
 * in memory.
 */
public class SynchronizationXmlTest {

    /**
     * The course id put into every context and into each item that has a course id. courseChildren
     * checks that the generated course element carries it.
     */
    private static final String GUID = "ca4f8ce2-34e1-4b4f-8e03-9bb08a224539";
    /**
     * T has no milliseconds, so it survives timestamps that are written in whole seconds.
     */
    private static final Date T = utc("2014-05-13T16:53:18Z");
    /**
     * Midnight UTC on the same day as T, used for date-only fields.
     */
    private static final Date DAY = utc("2014-05-13T00:00:00Z");

    /**
     * The default time zones found before each test, kept so that restoreZone can put them back.
     */
    private TimeZone zone;
    private DateTimeZone jodaZone;

    @Before
    public void utcZone() {
        // Dates without time are written in the device zone but read back as UTC midnight,
        // so the round trips run in UTC.
        zone = TimeZone.getDefault();
        jodaZone = DateTimeZone.getDefault();
        // Both the java.util default and the Joda-Time default are switched to UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    // --- generated XML read back by the parsers ---

    @Test
    public void everyItemComesBackEqual() throws Exception {
        // The source holds one item of each of the 14 kinds, each modified at T.
        Store source = filled(T);
        Store target = new Store();

        // Both sides are owners with no offset. Passing the epoch as the start date sends every
        // item dated T.
        int changes = synchronize(context(target, true, 0), generate(context(source, true, 0), new Date(0)));

        // The target is empty, so each of the 14 items is one add.
        assertEquals(14, changes);
        // all() returns the DAOs in the same order for every Store, so index i pairs the same kind
        // in source and target.
        for (int i = 0; i < source.all().size(); i++) {
            assertEquals(1, target.all().get(i).items.size());
            assertSameItem(source.all().get(i).items.get(0), target.all().get(i).items.get(0));
        }
    }

    @Test
    public void androidNonOwnerSendsOnlyLearningData() throws Exception {
        Store source = filled(T);

        // An owner's document lists all 14 kinds, in the order of Store.all().
        assertEquals(Arrays.asList("course", "tree", "page", "page-content", "page-interaction", "tree-node", "file",
                "learned-course", "learned-page", "repetition", "drill", "note", "learned-course-configuration",
                "calendar-day"), courseChildren(generate(context(source, true, 0), new Date(0))));
        // A non-owner's document leaves out course, tree, page, page-content and page-interaction
        // and keeps only the last nine kinds.
        assertEquals(Arrays.asList("tree-node", "file", "learned-course", "learned-page", "repetition", "drill", "note",
                "learned-course-configuration", "calendar-day"),
                courseChildren(generate(context(source, false, 0), new Date(0))));
    }

    @Test
    public void daosWithNothingToSendLeaveTheCourseEmpty() throws Exception {
        Store source = filled(T);

        // The start date equals every item's modified date. Items.getSynchronizables keeps only
        // dates strictly after it, so every DAO returns null and the course element ends up with
        // no children.
        assertEquals(Arrays.asList(), courseChildren(generate(context(source, true, 0), T)));
    }

    // --- decisions ---

    @Test
    public void learnedCoursesCompareByRevisionFirst() {
        // decide takes the incoming item first and the local copy second.
        DecisionMaker decisions = new DecisionMaker();

        // With no local copy the decision is ADD.
        assertSame(Decision.ADD, decisions.decide(learnedCourse(1, T), null));
        // Revision 4 beats local revision 3 even though the incoming item is a minute older.
        assertSame(Decision.UPDATE, decisions.decide(learnedCourse(4, plus(T, -60000)), learnedCourse(3, T)));
        // Revision 4 loses to local revision 5 even though the incoming item is a minute newer.
        assertSame(Decision.NONE, decisions.decide(learnedCourse(4, plus(T, 60000)), learnedCourse(5, T)));
        // With equal revisions the modified date decides, and one second newer is enough for
        // UPDATE.
        assertSame(Decision.UPDATE, decisions.decide(learnedCourse(4, plus(T, 1000)), learnedCourse(4, T)));
        // Equal revision and equal date leave the local copy as it is.
        assertSame(Decision.NONE, decisions.decide(learnedCourse(4, T), learnedCourse(4, T)));
    }

    @Test
    public void incomingItemsUpdateOnlyOlderLocalCopies() throws Exception {
        Store source = filled(T);
        Store target = new Store();
        // This drill is keyed by page number 5 like the source drill, and it is an hour older, so
        // the source drill replaces it.
        Drill olderDrill = drill(plus(T, -3600000));
        target.drills.items.add(olderDrill);
        // This learned page has the same page number as the source's but is an hour newer, so it
        // must stay.
        LearnedPage newerPage = new LearnedPage();
        newerPage.setPageNumber(5);
        newerPage.setModified(plus(T, 3600000));
        target.learnedPages.items.add(newerPage);
        // Revision 9 is higher than the source's revision 3, so this learned course stays even
        // though it is older.
        LearnedCourse higherRevision = learnedCourse(9, plus(T, -3600000));
        target.learnedCourses.items.add(higherRevision);

        // Both sides are non-owners, so only the nine learning kinds travel.
        int changes = synchronize(context(target, false, 0), generate(context(source, false, 0), new Date(0)));

        assertEquals(1, target.drills.updates);
        assertEquals(T, target.drills.items.get(0).getModified());
        // assertSame shows the very same local object is still in place, not a copy.
        assertSame(newerPage, target.learnedPages.items.get(0));
        assertSame(higherRevision, target.learnedCourses.items.get(0));
        assertEquals(0, target.learnedPages.updates + target.learnedCourses.updates);
        // drill updated; tree node, file, repetition, note, configuration and calendar day added
        assertEquals(7, changes);
    }

    // --- dates and clientServerOffset ---

    @Test
    public void modifiedIsUtcWithoutMillisAndOffsetIsSubtractedOnWriteAndAddedOnRead() throws Exception {
        Store source = new Store();
        // The 765 milliseconds are dropped when the date is written.
        Drill drill = drill(plus(T, 765));
        drill.setDate(DAY);
        source.drills.items.add(drill);

        // With an offset of 2000, the writer subtracts two seconds: 16:53:18.765 becomes 16:53:16,
        // and the milliseconds are gone.
        String xml = generate(context(source, false, 2000), new Date(0));
        assertTrue(xml, xml.contains("modified=\"2014-05-13T16:53:16Z\""));
        // Date-only fields are written as the day alone.
        assertTrue(xml, xml.contains("date=\"2014-05-13\""));

        Store sameOffset = new Store();
        // A reader with the same offset adds the two seconds back: 16:53:16 becomes 16:53:18,
        // which equals T exactly because the milliseconds were already lost.
        synchronize(context(sameOffset, false, 2000), xml);
        assertEquals(T, sameOffset.drills.items.get(0).getModified());
        assertEquals(DAY, sameOffset.drills.items.get(0).getDate());

        Store noOffset = new Store();
        synchronize(context(noOffset, false, 0), xml);
        // A reader with no offset leaves 16:53:16, which is T minus 2000 milliseconds.
        assertEquals(plus(T, -2000), noOffset.drills.items.get(0).getModified());
    }

    @Test
    public void timestampsWithMillisAreRejected() {
        // A single drill whose modified timestamp has fractional seconds.
        String xml = "<synchronization><course course-id=\"" + GUID + "\">"
                + "<drill page-number=\"1\" modified=\"2014-05-13T16:53:18.123Z\" date=\"2014-05-13\" counter=\"1\" done=\"false\"/>"
                + "</course></synchronization>";

        // The IllegalArgumentException from reading that timestamp comes out of
        // SynchronizationManager.synchronize.
        assertThrows(IllegalArgumentException.class, () -> synchronize(context(new Store(), false, 0), xml));
    }

    // --- helpers ---

    private static String generate(SynchronizationContext context, Date from) throws Exception {
        // The same start date goes to every DAO's getSynchronizables, and the result is turned
        // into a UTF-8 string.
        return new SynchronizablesManager(context).getSynchronizables(from).toString("UTF-8");
    }

    /**
     * Returns how many items the Synchronizer added or updated; the manager tells its own observers
     * only when that is not zero.
     */
    private static int synchronize(SynchronizationContext context, String xml) throws Exception {
        // The context must have been built by context(), so its provider is a Store whose counters
        // can be read.
        Store store = (Store) context.getDaoProvider();
        int before = store.changes();
        // A one-element array lets the observer lambda increment a count.
        int[] notified = {0};
        SynchronizationManager manager = new SynchronizationManager(context);
        manager.addObserver((observable, data) -> notified[0]++);
        manager.synchronize(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        int changes = store.changes() - before;
        // The check runs in both directions: exactly one notification when anything changed, and
        // none when nothing did.
        assertEquals(changes == 0 ? 0 : 1, notified[0]);
        return changes;
    }

    private static SynchronizationContext context(Store store, boolean owner, int offset) {
        SynchronizationContext context = new SynchronizationContext(7, store);
        // The offset is in milliseconds; the dates test shows 2000 shifting times by two seconds.
        context.set(SynchronizationContext.CONTEXT_CLIENT_SERVER_OFFSET, offset);
        context.set(SynchronizationContext.CONTEXT_COURSE_ID, 1);
        context.set(SynchronizationContext.CONTEXT_GUID, GUID);
        context.set(SynchronizationContext.CONTEXT_IS_COURSE_OWNER, owner);
        // Every context names the Android platform, so across these tests the set of kinds sent
        // varies only with the owner flag.
        context.set(SynchronizationContext.PLATFORM, SynchronizationDevice.ANDROID.toString());
        return context;
    }

    private static List<String> courseChildren(String xml) throws Exception {
        // Reads only the first course element of the document.
        Element course = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement().getElementsByTagName("course").item(0);
        assertEquals(GUID, course.getAttribute("course-id"));
        List<String> names = new ArrayList<String>();
        // Only element children are named, so whitespace text nodes between elements are skipped.
        for (Node child = course.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                names.add(child.getNodeName());
            }
        }
        return names;
    }

    /** Compares every getter; the parsers set the course id from the document's course-id. */
    private static void assertSameItem(Object expected, Object actual) throws Exception {
        assertEquals(expected.getClass(), actual.getClass());
        // getMethods includes inherited public getters, so the shared Synchronizable getters are
        // compared along with each kind's own getters.
        for (Method getter : expected.getClass().getMethods()) {
            String name = getter.getName();
            if (getter.getParameterCount() == 0 && !name.equals("getClass")
                    && (name.startsWith("get") || name.startsWith("is"))) {
                // Values are compared with equals, so Dates must match to the millisecond. The
                // message names the class and the getter.
                assertEquals(expected.getClass().getSimpleName() + "." + name, getter.invoke(expected), getter.invoke(actual));
            }
        }
    }

    /** One item of each kind, with every field set, as the parsers would build them. */
    private static Store filled(Date modified) {
        Store store = new Store();

        Course course = new Course();
        course.setId(GUID);
        course.setVersion("1.0.12");
        course.setBaseCourseId("base-guid");
        course.setTitle("English");
        course.setSubtitle("for beginners");
        course.setTitlePrefix("Olive");
        // The ampersand here and the angle brackets in the chapter title check that the XML
        // escapes special characters and the parser unescapes them.
        course.setAuthor("Author & Co");
        course.setRightsOwner("Owner");
        course.setTranslator("Translator");
        course.setLanguageSource("pl");
        course.setLanguageTaught("en");
        course.setCreateDate(DAY);
        course.setType("regular");
        store.courses.items.add(course);

        Tree tree = new Tree();
        tree.setGuid("tree-guid");
        tree.setDefault(true);
        tree.setName("Contents");
        tree.setNumber(1);
        tree.setType("default");
        store.trees.items.add(tree);

        Page page = new Page();
        page.setCourseId(GUID);
        page.setNumber(5);
        page.setType("exercise");
        page.setLockedBy(3);
        page.setContentType("html");
        page.setName("Page 5");
        page.setLevel("A1");
        page.setKeywords("greeting, hello");
        page.setTag("L");
        page.setDisabled(true);
        store.pages.items.add(page);

        PageContent content = new PageContent();
        content.setCourseId(GUID);
        content.setPageNumber(5);
        content.setLessonTitle("Lesson 1");
        content.setChapterTitle("Chapter <1>");
        content.setQuestionTitle("Translate");
        // Non-ASCII text checks that the UTF-8 encoding holds through the round trip.
        content.setQuestion("dzień dobry");
        content.setAnswer("good morning");
        store.pageContents.items.add(content);

        PageInteraction interaction = new PageInteraction();
        interaction.setCourseId(GUID);
        interaction.setPageNumber(5);
        // Double quotes inside the content check that attribute quoting is handled.
        interaction.setContent("{\"type\":\"choice\"}");
        store.pageInteractions.items.add(interaction);

        TreeNode node = new TreeNode();
        node.setTreeNumber(1);
        node.setPageNumber(5);
        node.setLt(2);
        node.setRt(3);
        node.setDepth(1);
        store.treeNodes.items.add(node);

        File file = new File();
        file.setCourseId(GUID);
        file.setPageNumber(5);
        file.setExtension("mp3");
        file.setMediaId("m5");
        file.setRemoved(false);
        file.setType("audio");
        file.setHash("abc123");
        file.setUrl("https://media.example/m5.mp3");
        file.setSize(1024);
        store.files.items.add(file);

        LearnedCourse learnedCourse = learnedCourse(3, modified);
        // One day before the modified date.
        learnedCourse.setClearDate(plus(modified, -86400000));
        learnedCourse.setLastPageNumber(5);
        learnedCourse.setSelectedUnitNumber(2);
        // Carried as an opaque string that must come back unchanged.
        learnedCourse.setOptRec("eJzLSM3JyQcABiwCFQ==");
        store.learnedCourses.items.add(learnedCourse);

        LearnedPage learnedPage = new LearnedPage();
        learnedPage.setCourseId(GUID);
        learnedPage.setPageNumber(5);
        learnedPage.setDate(DAY);
        store.learnedPages.items.add(learnedPage);

        Repetition repetition = new Repetition();
        repetition.setCourseId(GUID);
        repetition.setPageNumber(5);
        repetition.setLastRepetition(DAY);
        repetition.setInterval(4);
        repetition.setDismissed(true);
        repetition.setAFactor(1.2f);
        repetition.setUFactor(2.5f);
        repetition.setEstimatedFi(0.1f);
        repetition.setExpectedFi(0.05f);
        repetition.setNormalizedGrade(0.75f);
        repetition.setRepetitionCategory(6);
        repetition.setFirstGrade(3);
        repetition.setLastGrade(4);
        repetition.setLapses(1);
        repetition.setRepetitions(2);
        repetition.setPreviousIntervals("1,4");
        store.repetitions.items.add(repetition);

        Drill drill = drill(modified);
        drill.setDate(DAY);
        store.drills.items.add(drill);

        Note note = new Note();
        note.setCourseId(GUID);
        note.setPageNumber(5);
        note.setRemoved(true);
        note.setContent("remember this");
        store.notes.items.add(note);

        LearnedCourseConfig config = new LearnedCourseConfig();
        config.setPagesPerDay(10);
        config.setRepetitionsPerDay(50);
        store.configs.items.add(config);

        CalendarDay day = new CalendarDay();
        day.setDisabled(true);
        day.setDate(DAY);
        store.calendarDays.items.add(day);

        // Runs last so that every item, including ones built by the helpers, ends up modified
        // exactly at the given date.
        for (Items<?> items : store.all()) {
            items.items.get(0).setModified(modified);
        }
        return store;
    }

    private static Drill drill(Date modified) {
        Drill drill = new Drill();
        drill.setCourseId(GUID);
        drill.setPageNumber(5);
        drill.setDate(DAY);
        drill.setCounter(2);
        drill.setDone(true);
        drill.setModified(modified);
        return drill;
    }

    private static LearnedCourse learnedCourse(int revision, Date modified) {
        LearnedCourse course = new LearnedCourse();
        course.setCourseId(GUID);
        course.setRevision(revision);
        course.setModified(modified);
        return course;
    }

    private static Date utc(String iso) {
        // Parsed in UTC whatever the default zone is, because these static fields are set before
        // @Before runs.
        return new DateTime(iso, DateTimeZone.UTC).toDate();
    }

    private static Date plus(Date date, long millis) {
        return new Date(date.getTime() + millis);
    }

    /**
     * An in-memory DAO: items after the given date are synchronizable (null when none), and the
     * local copy is the one with the same key.
     */
    static class Items<T extends Synchronizable> implements SynchronizableDao<T> {
        /**
         * Tests fill this list directly to seed a store. Seeding this way does not touch adds or
         * updates, so changes() counts only what the Synchronizer did.
         */
        final List<T> items = new ArrayList<T>();
        int adds;
        int updates;
        /**
         * Decides which local item counts as the copy of an incoming one.
         */
        private final Function<T, Object> key;

        Items(Function<T, Object> key) {
            this.key = key;
        }

        @Override
        public List<T> getSynchronizables(Date from, SynchronizationContext context) {
            List<T> result = new ArrayList<T>();
            for (T item : items) {
                // Strictly after, so an item modified exactly at the start date is not sent.
                if (item.getModified().after(from)) {
                    result.add(item);
                }
            }
            // Returns null rather than an empty list when nothing qualifies. The test with start
            // date T shows the manager then writes nothing for that kind.
            return result.isEmpty() ? null : result;
        }

        @Override
        public T getLocal(T remote, SynchronizationContext context) {
            for (T item : items) {
                // Keys are compared with equals, and the first match wins.
                if (key.apply(item).equals(key.apply(remote))) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public void add(T item, SynchronizationContext context) {
            items.add(item);
            adds++;
        }

        @Override
        public void update(T item, SynchronizationContext context) {
            // Replaces the local copy at its own index, which keeps all() order and item
            // positions. A local copy with the same key must exist: without one, indexOf returns
            // -1 and set throws IndexOutOfBoundsException.
            items.set(items.indexOf(getLocal(item, context)), item);
            updates++;
        }
    }

    static class Courses extends Items<SynchronizableCourse> implements CourseDao {
        Courses() { super(SynchronizableCourse::getId); }
    }
    static class Trees extends Items<SynchronizableTree> implements TreeDao {
        Trees() { super(SynchronizableTree::getNumber); }
    }
    static class Pages extends Items<SynchronizablePage> implements PageDao {
        Pages() { super(SynchronizablePage::getNumber); }
    }
    static class PageContents extends Items<SynchronizablePageContent> implements PageContentDao {
        PageContents() { super(SynchronizablePageContent::getPageNumber); }
    }
    static class PageInteractions extends Items<SynchronizablePageInteraction> implements PageInteractionDao {
        PageInteractions() { super(SynchronizablePageInteraction::getPageNumber); }
    }
    /**
     * Tree nodes, like most learning kinds here, are keyed by page number alone, so each store
     * holds one per page.
     */
    static class TreeNodes extends Items<SynchronizableTreeNode> implements TreeNodeDao {
        TreeNodes() { super(SynchronizableTreeNode::getPageNumber); }
    }
    static class Files extends Items<SynchronizableFile> implements FileDao {
        Files() { super(SynchronizableFile::getPageNumber); }
    }
    static class LearnedCourses extends Items<SynchronizableLearnedCourse> implements LearnedCourseDao {
        /**
         * Learned courses are keyed by course id, so the single learned course of each store
         * matches the incoming one.
         */
        LearnedCourses() { super(SynchronizableLearnedCourse::getCourseId); }
    }
    static class LearnedPages extends Items<SynchronizableLearnedPage> implements LearnedPageDao {
        LearnedPages() { super(SynchronizableLearnedPage::getPageNumber); }
    }
    static class Repetitions extends Items<SynchronizableRepetition> implements RepetitionDao {
        Repetitions() { super(SynchronizableRepetition::getPageNumber); }
    }
    static class Drills extends Items<SynchronizableDrill> implements DrillDao {
        Drills() { super(SynchronizableDrill::getPageNumber); }
    }
    static class Notes extends Items<SynchronizableNote> implements NoteDao {
        Notes() { super(SynchronizableNote::getPageNumber); }
    }
    static class Configs extends Items<SynchronizableCourseConfig> implements LearnedCourseConfigDao {
        /**
         * Every config has the same constant key, so any incoming config matches the one local
         * config, if there is one.
         */
        Configs() { super(config -> "config"); }
    }
    static class CalendarDays extends Items<SynchronizableCalendarDay> implements CalendarDayDao {
        /**
         * Calendar days are keyed by their Date, compared with equals to the millisecond.
         */
        CalendarDays() { super(SynchronizableCalendarDay::getDate); }
    }

    /** The DAO provider over one in-memory DAO per type. */
    static class Store implements SynchronizationDaoProvider {
        final Courses courses = new Courses();
        final Trees trees = new Trees();
        final Pages pages = new Pages();
        final PageContents pageContents = new PageContents();
        final PageInteractions pageInteractions = new PageInteractions();
        final TreeNodes treeNodes = new TreeNodes();
        final Files files = new Files();
        final LearnedCourses learnedCourses = new LearnedCourses();
        final LearnedPages learnedPages = new LearnedPages();
        final Repetitions repetitions = new Repetitions();
        final Drills drills = new Drills();
        final Notes notes = new Notes();
        final Configs configs = new Configs();
        final CalendarDays calendarDays = new CalendarDays();

        /** In the order SynchronizablesManager writes them. */
        List<Items<?>> all() {
            // The order matches the children expected in androidNonOwnerSendsOnlyLearningData, and
            // everyItemComesBackEqual pairs the two stores by index in it.
            return Arrays.<Items<?>>asList(courses, trees, pages, pageContents, pageInteractions, treeNodes, files,
                    learnedCourses, learnedPages, repetitions, drills, notes, configs, calendarDays);
        }

        int changes() {
            // The sum of adds and updates across all 14 DAOs. synchronize takes the difference
            // before and after a read.
            int changes = 0;
            for (Items<?> items : all()) {
                changes += items.adds + items.updates;
            }
            return changes;
        }

        public CourseDao getCourseDao() { return courses; }
        public TreeDao getTreeDao() { return trees; }
        public PageDao getPageDao() { return pages; }
        public PageContentDao getPageContentDao() { return pageContents; }
        public PageInteractionDao getPageInteractionDao() { return pageInteractions; }
        public TreeNodeDao getTreeNodeDao() { return treeNodes; }
        public FileDao getFileDao() { return files; }
        public LearnedCourseDao getLearnedCourseDao() { return learnedCourses; }
        public LearnedPageDao getLearnedPageDao() { return learnedPages; }
        public RepetitionDao getRepetitionDao() { return repetitions; }
        public DrillDao getDrillDao() { return drills; }
        public NoteDao getNoteDao() { return notes; }
        public LearnedCourseConfigDao getLearnedCourseConfigDao() { return configs; }
        public CalendarDayDao getCalendarDayDao() { return calendarDays; }
    }
}
