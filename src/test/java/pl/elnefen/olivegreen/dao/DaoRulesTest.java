/*
 * Tests seed the app's SQLite tables through the DAOs' own insert calls, using the helpers
 * learned, repetition, drill and content. Each test then queries through another DAO method and
 * checks the returned entities, cursor or JSON. Every date is a day number offset from today, so
 * the fixtures mean the same on any run day. The due-list, drill and tag tests call learned for
 * each page before its repetition, which writes the page, tree node and learned-page rows. The
 * calendar and flag tests insert bare repetition rows, and the calendar test still expects those
 * rows to be counted.
 */
package pl.elnefen.olivegreen.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.model.api.calendar.CalendarDay;
import pl.elnefen.olivegreen.model.api.calendar.TagCollection;
import pl.elnefen.olivegreen.model.table.course.PageContentEntity;
import pl.elnefen.olivegreen.model.table.course.PageEntity;
import pl.elnefen.olivegreen.model.table.course.TreeNodeEntity;
import pl.elnefen.olivegreen.model.table.learn.DrillEntity;
import pl.elnefen.olivegreen.model.table.learn.LearnedPagesEntity;
import pl.elnefen.olivegreen.model.table.learn.RepetitionEntity;

/**
 * The rules that learning rests on, run through the app's DAOs on real SQLite. Day
 * numbers are DateUtil's; every fixture row belongs to user U in course C, tree 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {

    private static final int U = 1;
    private static final int C = 1;

    /**
     * The fields are read once per test instance, so all fixture dates and the query day within
     * one test share the same day number.
     */
    private final Context ctx = MyApp.context();
    private final int today = DateUtil.todayInDays();

    @Test
    public void todaysDueListHoldsDueRepetitionsThenDrills() throws Exception {
        // There is one page per case. Only pages 1 and 2 (due by today, not dismissed, enabled,
        // learned before today) and pages 7 and 8 (repeated today with an undone drill dated
        // today) should come back. Page 3 is due later, 4 is dismissed, 5 was learned today and 6
        // is disabled.
        learned(1, today - 10, false);
        repetition(U, 1, today - 5, today - 2, 3, false, null);      // overdue
        learned(2, today - 10, false);
        repetition(U, 2, today - 1, today, 1, false, null);          // due today
        learned(3, today - 10, false);
        repetition(U, 3, today - 1, today + 3, 4, false, null);      // later
        learned(4, today - 10, false);
        repetition(U, 4, today - 5, today - 1, 3, true, null);       // dismissed
        learned(5, today, false);
        repetition(U, 5, today, today, 0, false, null);              // introduced today
        learned(6, today - 10, true);
        repetition(U, 6, today - 5, today - 1, 3, false, null);      // disabled page
        learned(7, today - 10, false);
        repetition(U, 7, today, today + 1, 1, false, null);          // drill, counter 2
        drill(7, today, 2, false);
        learned(8, today - 10, false);
        repetition(U, 8, today, today + 5, 5, false, null);          // drill, counter 0
        drill(8, today, 0, false);

        // Due rows by interval, then today's drills by counter.
        JSONArray list = new JSONArray(new RepetitionDao().select(ctx, C, U, 1, today).toJSONString());
        // Page 2 (interval 1) comes before page 1 (interval 3), then page 8 (counter 0) before
        // page 7 (counter 2), which gives 2, 1, 8, 7.
        int[] numbers = new int[list.length()];
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = list.getJSONObject(i).getInt("number");
        assertArrayEquals(new int[] {2, 1, 8, 7}, numbers);
        String[] modes = {"repetitions", "repetitions", "drills", "drills"};
        // The flags are asserted per row: drill rows carry drill and introducedToday, and
        // repetition rows carry repetition only. This holds even though every page here was
        // learned ten days back.
        for (int i = 0; i < modes.length; i++) {
            JSONObject r = list.getJSONObject(i);
            assertEquals(modes[i], r.getString("mode"));
            assertEquals(i >= 2, r.getBoolean("drill"));
            assertEquals(i < 2, r.getBoolean("repetition"));
            assertEquals(i >= 2, r.getBoolean("introducedToday"));
        }

        // The count of repetitions/count agrees with the list.
        assertEquals(4, new JSONObject(new CalendarDao().getNumber(ctx, C, U).toJSONString()).getInt("number"));
    }

    @Test
    public void aDueRepetitionOfPageOneIsItsModeInTheNewMaterialList() throws Exception {
        learned(1, today - 10, false);
        repetition(U, 1, today - 5, today - 1, 3, false, null);
        // Page 1 is the only page in tree 1, so the first object of the list is page 1, and its
        // due repetition sets its mode.
        JSONObject page = new JSONArray(new PageDao().select(ctx, C, U, 1, 0, 100).toJSONString()).getJSONObject(0);
        assertEquals("repetitions", page.getString("mode"));
    }

    @Test
    public void calendarMonthCountsDueRepetitionsPerDayAndTodaysDrills() {
        DateTime now = DateUtil.today();
        int dayFrom = DateUtil.dayFrom(now.getYear(), now.getMonthOfYear());
        int dayTo = DateUtil.dayTo(now.getYear(), now.getMonthOfYear());
        // This picks a day of this month other than today: the last day when today is the first,
        // otherwise the first day.
        int other = today == dayFrom ? dayTo : dayFrom;

        // Expected counts: today gets 3, from pages 1 and 2 plus page 8's undone drill. Page 3 is
        // dismissed, page 7 belongs to user U + 1 and page 9's drill is done. The other day gets
        // page 4 alone, and pages 5 and 6 fall outside the month.
        repetition(U, 1, today - 3, today, 3, false, null);
        repetition(U, 2, today - 1, today, 1, false, null);
        repetition(U, 3, today - 1, today, 1, true, null);           // dismissed
        repetition(U, 4, today - 9, other, 9, false, null);
        repetition(U, 5, today - 9, dayTo + 1, 9, false, null);      // next month
        repetition(U, 6, today - 9, dayFrom - 1, 9, false, null);    // last month
        repetition(U + 1, 7, today - 3, today, 3, false, null);      // another user
        learned(8, today - 3, false);
        repetition(U, 8, today, dayTo + 5, 5, false, null);          // today's drill
        drill(8, today, 0, false);
        learned(9, today - 3, false);
        repetition(U, 9, today, dayTo + 5, 5, false, null);          // drill already done
        drill(9, today, 1, true);

        // The last argument is the month's length in days, e.g. 31 when dayTo lies 30 days after
        // dayFrom.
        List<CalendarDay> days = new CalendarDao().getMonth(ctx, now.getYear(), now.getMonthOfYear(), dayTo - dayFrom + 1, C, U)
                .getCalendarDayCoollection();
        assertEquals(2, days.size());
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (CalendarDay day : days)
            counts.put(DateUtil.toDays(day.getNextRepDate()), day.getCount());
        assertEquals(Integer.valueOf(3), counts.get(today));
        assertEquals(Integer.valueOf(1), counts.get(other));
        // The two days come back in ascending date order.
        assertTrue(DateUtil.toDays(days.get(0).getNextRepDate()) < DateUtil.toDays(days.get(1).getNextRepDate()));
    }

    @Test
    public void todaysDrillsAreUndismissedDrillsOfPagesRepeatedTodayAndLearnedBefore() {
        // Only page 1 should count: it was repeated today, learned three days back, and has an
        // undismissed drill dated today. Page 2 was learned today, page 3's drill is yesterday's,
        // page 4's repetition is dismissed and page 5 was last repeated two days ago.
        learned(1, today - 3, false);
        repetition(U, 1, today, today + 2, 2, false, null);          // counted
        learned(2, today, false);
        repetition(U, 2, today, today + 1, 1, false, null);          // introduced today
        drill(2, today, 0, false);
        learned(3, today - 3, false);
        repetition(U, 3, today - 1, today + 1, 2, false, null);      // yesterday's drill
        drill(3, today - 1, 0, false);
        learned(4, today - 3, false);
        repetition(U, 4, today, today + 2, 2, true, null);           // dismissed
        drill(4, today, 0, false);
        learned(5, today - 3, false);
        repetition(U, 5, today - 2, today + 2, 4, false, null);      // not repeated today
        drill(5, today, 0, false);
        drill(1, today, 1, false);

        // The cursor holds the total in a Count column of its first row.
        Cursor cursor = new DrillDao().selectTodayDrillsFromRepetitions(ctx, C, U, today);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("Count")));
        cursor.close();

        // Done reads back from its 1/0 column.
        DrillEntity stored = new DrillDao().select(ctx, C, U, 1).getFirst();
        // Page 1's drill was inserted with counter 1 and done false, so these fields should read
        // back as written before done is flipped through update.
        assertEquals(today, stored.getDate());
        assertEquals(1, stored.getCounter());
        assertFalse(stored.isDone());
        stored.setDone(true);
        new DrillDao().update(ctx, stored);
        assertTrue(new DrillDao().select(ctx, C, U, 1).getFirst().isDone());
    }

    @Test
    public void dismissedFlagReadsBack() {
        // Pages 1 and 2 differ only in the dismissed flag, so the reads cover both states of its
        // column.
        repetition(U, 1, today - 3, today, 3, true, null);
        repetition(U, 2, today - 3, today, 3, false, null);
        RepetitionDao dao = new RepetitionDao();

        RepetitionEntity dismissed = dao.select(ctx, C, U, 1).getFirst();
        assertTrue(dismissed.isDismissed());
        assertFalse(dao.select(ctx, C, U, 2).getFirst().isDismissed());

        dismissed.setDismissed(false);
        // update returns true here, and the next select shows that the cleared flag was stored.
        assertTrue(dao.update(ctx, dismissed));
        assertFalse(dao.select(ctx, C, U, 1).getFirst().isDismissed());
    }

    @Test
    public void audioFlagsReadBackThroughPageContentDao() {
        PageContentDao dao = new PageContentDao();
        // The two rows set the audio flags opposite ways, so a swapped or shared column fails one
        // of the four checks.
        dao.insert(ctx, content(1, true, false));
        dao.insert(ctx, content(2, false, true));

        PageContentEntity first = dao.select(ctx, C, 1).getFirst();
        assertTrue(first.isQuestionAudio());
        assertFalse(first.isAnswerAudio());
        PageContentEntity second = dao.select(ctx, C, 2).getFirst();
        assertFalse(second.isQuestionAudio());
        assertTrue(second.isAnswerAudio());
    }

    @Test
    public void tagsOfTheDayCarryTheirIntervalHistory() throws Exception {
        // Expected tags are page1, page2 and page5. Page 3 is due tomorrow and page 4 is
        // dismissed. Page 5 is today's drill, whose next repetition is four days off.
        learned(1, today - 10, false);
        repetition(U, 1, today - 7, today, 7, false, "1,3,7");
        learned(2, today - 1, false);
        repetition(U, 2, today - 1, today, 1, false, null);          // no history yet
        learned(3, today - 10, false);
        repetition(U, 3, today - 7, today + 1, 8, false, "1,8");     // tomorrow
        learned(4, today - 10, false);
        repetition(U, 4, today - 7, today, 7, true, "7");            // dismissed
        learned(5, today - 10, false);
        repetition(U, 5, today, today + 4, 4, false, "2,4");         // today's drill
        drill(5, today, 0, false);

        DateTime now = DateUtil.today();
        TagCollection tags = new PageDao().selectTagCollection(ctx, now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), C, U);
        // The answer of calendar/{y}/{m}/{d}/tags.
        JSONArray answer = new JSONArray(tags.toJSONString());
        Map<String, String> histories = new HashMap<String, String>();
        Map<String, Integer> intervals = new HashMap<String, Integer>();
        for (int i = 0; i < answer.length(); i++) {
            JSONObject json = answer.getJSONObject(i);
            // A null history in the row comes back as an empty array, as page2 shows, while a
            // stored "1,3,7" becomes [1,3,7].
            histories.put(json.getString("tag"), json.getJSONArray("intervalsHistory").toString());
            intervals.put(json.getString("tag"), json.getInt("interval"));
        }
        assertEquals(3, histories.size());
        assertEquals("[1,3,7]", histories.get("page1"));
        assertEquals("[]", histories.get("page2"));
        assertEquals("[2,4]", histories.get("page5"));
        // interval is the row's current interval, which is the last item of each history here.
        assertEquals(Integer.valueOf(7), intervals.get("page1"));
        assertEquals(Integer.valueOf(4), intervals.get("page5"));
    }

    /**
     * Page "pageN" (keywords "pageN") at LT 10N in tree 1, learned by U on the given day.
     */
    private void learned(int page, int date, boolean disabled) {
        PageEntity pageEntity = new PageEntity();
        pageEntity.setCourseId(C);
        pageEntity.setNumber(page);
        pageEntity.setName("page" + page);
        pageEntity.setKeywords("page" + page);
        pageEntity.setDisabled(disabled);
        pageEntity.setModified(new DateTime());
        new PageDao().insert(ctx, pageEntity);

        TreeNodeEntity node = new TreeNodeEntity();
        node.setCourseId(C);
        node.setTreeNumber(1);
        node.setPageNumber(page);
        // Rt is Lt + 1, so each node is a nested-set leaf, and the spacing by ten keeps nodes
        // apart: page 3 spans 30..31 and page 4 spans 40..41.
        node.setLt(10 * page);
        node.setRt(10 * page + 1);
        node.setDepth(2);
        new TreeNodeDao().insert(ctx, node);

        LearnedPagesEntity learnedPage = new LearnedPagesEntity(U, C, page);
        learnedPage.setDate(date);
        learnedPage.setModified(new DateTime());
        new LearnedPageDao().insert(ctx, learnedPage);
    }

    /**
     * last and next are day numbers, and history is a comma-separated list of intervals or null,
     * as the tag test reads it. userId is a parameter so that a row can belong to another user.
     */
    private void repetition(int userId, int page, int last, int next, int interval, boolean dismissed, String history) {
        RepetitionEntity repetition = new RepetitionEntity(userId, C, page);
        repetition.setLastRepetition(last);
        repetition.setNextRepetition(next);
        repetition.setInterval(interval);
        repetition.setDismissed(dismissed);
        repetition.setIntervalHistory(history);
        new RepetitionDao().insert(ctx, repetition);
    }

    /**
     * The counter set here orders today's drills in the due list, lowest first.
     */
    private DrillEntity drill(int page, int date, int counter, boolean done) {
        DrillEntity drill = new DrillEntity(U, C, page);
        drill.setDate(date);
        drill.setCounter(counter);
        drill.setDone(done);
        drill.setModified(new DateTime());
        new DrillDao().insert(ctx, drill);
        return drill;
    }

    /**
     * This builds the row without inserting it; the audio test inserts it through PageContentDao.
     */
    private PageContentEntity content(int page, boolean questionAudio, boolean answerAudio) {
        PageContentEntity content = new PageContentEntity();
        content.setCourseId(C);
        content.setPageNumber(page);
        content.setQuestionAudio(questionAudio);
        content.setAnswerAudio(answerAudio);
        content.setModified(new DateTime());
        return content;
    }
}
