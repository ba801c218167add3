/*
 * Drives ElneFen8 one answer at a time through the app's adapters and checks what it writes back
 * to the entities. The tests cover interval growth and lapses, how the requested FI scales
 * intervals, how the optimization record is created and then taught, and the rejection of an
 * out-of-range grade. The answer helper creates new adapters for each grade but reuses the same
 * course and repetition entities. Each answer therefore builds on the state that the previous one
 * left in those entities.
 */
package net.elnefen.common.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.elnefen.common.algorithm.exceptions.AlgorithmException;
import net.elnefen.common.algorithm.model.OptimizationRecord;

import org.junit.Test;

import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.logic.learn.answer.AlgorithmCollection;
import pl.elnefen.olivegreen.logic.learn.answer.AlgorithmItem;
import pl.elnefen.olivegreen.model.table.learn.LearnedCourseEntity;
import pl.elnefen.olivegreen.model.table.learn.RepetitionEntity;

/**
 * ElneFen8 over the app's adapters, joined as ElneFenAlgorithm joins them: AlgorithmItem over a
 * new RepetitionEntity, AlgorithmCollection over a LearnedCourseEntity whose OptRec is NULL, as
 * after import. Each answer comes on the day the one before scheduled.
 */
public class ElneFen8Test {

	/**
	 * Apart from the requested FI, every field keeps its default, so courses differ only in that
	 * one value.
	 */
	private static LearnedCourseEntity course(float requestedFi) {
		LearnedCourseEntity course = new LearnedCourseEntity();
		course.setRequestedFI(requestedFi);
		return course;
	}

	/**
	 * Answers the grades in turn and returns the intervals they set.
	 */
	private static int[] answer(LearnedCourseEntity course, RepetitionEntity repetition, int... grades) {
		// Has one slot per grade, filled after each execute.
		int[] intervals = new int[grades.length];
		for (int i = 0; i < grades.length; i++) {
			// A repetition that has never been answered has lastRepetition 0 and is answered
			// today. After that, the day is lastRepetition plus interval: a last day of 100 with
			// interval 4 gives day 104.
			int day = repetition.getLastRepetition() == 0 ? DateUtil.todayInDays()
					: repetition.getLastRepetition() + repetition.getInterval();
			// The adapters are thrown away after each call, so the only state carried to the next
			// grade is what execute wrote into the entities.
			new ElneFen8(new AlgorithmCollection(course), new AlgorithmItem(repetition), (short) grades[i], day).execute();
			// execute must store the answer day as lastRepetition, or the next day computed above
			// would drift.
			assertEquals(day, repetition.getLastRepetition());
			intervals[i] = repetition.getInterval();
			// Every interval, including the one after a fail, must be at least one day. The
			// message shows all intervals so far.
			assertTrue(Arrays.toString(intervals), intervals[i] >= 1);
		}
		return intervals;
	}

	@Test
	public void passesGrowTheIntervalAndAFailIsALapse() {
		RepetitionEntity repetition = new RepetitionEntity(1, 1, 2);
		// Grades 5, 5, 3 and 5 pass and 0 fails. The loop requires strict growth across the first
		// four intervals, then the fail must shorten the interval.
		int[] intervals = answer(course(LearnedCourseEntity.DEFAULT_REQUETED_FI), repetition, 5, 5, 3, 5, 0);
		String seen = Arrays.toString(intervals);
		for (int i = 1; i < 4; i++) {
			assertTrue(seen, intervals[i] > intervals[i - 1]);
		}
		assertTrue(seen, intervals[4] < intervals[3]);
		// firstGrade keeps the first answer. repetitions counts all five answers, the fail
		// included. The single 0 is the only lapse, and the repetition category ends at 0.
		assertEquals(5, repetition.getFirstGrade());
		assertEquals(5, repetition.getRepetitions());
		assertEquals(1, repetition.getLapses());
		assertEquals(0, repetition.getRepetitionsCategory());
	}

	@Test
	public void aLowerRequestedFiGivesShorterIntervals() {
		// Gives the same three perfect grades at requested FI 5, 10 and 20. At every step a lower
		// FI must give an interval no longer than a higher one.
		int[] low = answer(course(5f), new RepetitionEntity(1, 1, 2), 5, 5, 5);
		int[] usual = answer(course(10f), new RepetitionEntity(1, 1, 2), 5, 5, 5);
		int[] high = answer(course(20f), new RepetitionEntity(1, 1, 2), 5, 5, 5);
		String seen = Arrays.toString(low) + Arrays.toString(usual) + Arrays.toString(high);
		for (int i = 0; i < 3; i++) {
			assertTrue(seen, low[i] <= usual[i] && usual[i] <= high[i]);
		}
		// Strict ordering is required only for the third interval, so earlier intervals may be
		// equal across the three courses.
		assertTrue(seen, low[2] < usual[2] && usual[2] < high[2]);
	}

	@Test
	public void theFirstAnswerCreatesTheRecordAndRepetitionsTeachIt() {
		LearnedCourseEntity course = course(10f);
		RepetitionEntity repetition = new RepetitionEntity(1, 1, 2);
		// A fresh adapter over the new course has no record yet.
		assertNull(new AlgorithmCollection(course).getOptimizationRecord());
		// A first answer of 0 is stored as the first grade but is not counted as a lapse.
		answer(course, repetition, 0);
		assertEquals(0, repetition.getFirstGrade());
		assertEquals(0, repetition.getLapses());
		OptimizationRecord created = new AlgorithmCollection(course).getOptimizationRecord();
		assertNotNull(created);

		// After two more answers on the same repetition, the record must hold exactly two cases in
		// cases and in fiGradeGraphCases. Both cases sit in firstGradeCases[0] because the first
		// grade was 0.
		answer(course, repetition, 5, 0);
		OptimizationRecord taught = new AlgorithmCollection(course).getOptimizationRecord();
		assertEquals(2, Arrays.stream(taught.cases).flatMapToInt(Arrays::stream).sum());
		assertEquals(2, Arrays.stream(taught.fiGradeGraphCases).sum());
		assertEquals(2, taught.firstGradeCases[0]);
		// ofm differs from the record created by the first answer, and rfm has at least one
		// nonzero entry.
		assertFalse(Arrays.deepEquals(created.ofm, taught.ofm));
		assertTrue(Arrays.stream(taught.rfm).flatMapToInt(Arrays::stream).anyMatch(f -> f != 0));
	}

	@Test(expected = AlgorithmException.class)
	public void aGradeOffTheScaleIsRefused() {
		// Grade 6 is above the scale, so execute on the first answer throws AlgorithmException.
		answer(course(10f), new RepetitionEntity(1, 1, 2), 6);
	}

}
