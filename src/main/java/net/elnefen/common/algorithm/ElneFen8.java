package net.elnefen.common.algorithm;

import net.elnefen.common.algorithm.exceptions.AlgorithmException;
import net.elnefen.common.algorithm.model.Collection;
import net.elnefen.common.algorithm.model.Item;
import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * SuperMemo-8-style scheduling of one answer, graded 0..5 (3 and up is a pass), given on a day.
 * <p>
 * The next interval comes from the matrix of optimal factors (ofm). Its rows are repetitions
 * categories (passes since the last lapse); its columns are A-factors 1.2 + 0.3 * column. Row 0
 * holds the first interval, in days, for a forgetting index (FI: the share forgotten when the
 * repetition comes) of 10 %, scaled to the requested FI. Row r > 0 holds the ratio of the next
 * interval to the one just used. At these FIs, forgetting is taken to grow linearly with time.
 * <p>
 * Every repetition teaches the collection's record: the recall by time in each cell (ret,
 * retCases) gives the cell's factors (cases, rfm, ofm) and the decay of the factors down each
 * column (dfm, dfCases). The grades by expected FI (fiGradeGraph) normalize grades, and the
 * A-factors by first grade (firstGradeGraph) start new items. Cells and points with few cases
 * stay close to the default model.
 */
public class ElneFen8 implements ElneFen {

	private static final int MAX_GRADE = 5;
	private static final int PASS_GRADE = 3;
	/** Rows, columns and time points of the record's matrices. */
	private static final int SIZE = 20;
	/**
	 * FI points are whole percents 0..29; higher FIs fall into point 29.
	 */
	private static final int FI_POINTS = 30;
	private static final float MIN_AF = 1.2f;
	private static final float AF_STEP = 0.3f;
	/**
	 * Column SIZE - 1 gives 1.2 + 0.3 * 19 = 6.9, the highest A-factor clampAf allows.
	 */
	private static final float MAX_AF = MIN_AF + AF_STEP * (SIZE - 1);
	/**
	 * Row 0 factors are learnt at this FI and scaled to the requested one when used.
	 */
	private static final double REFERENCE_FI = 0.1;
	/** Weight of the default model, in cases, against what the record has learnt. */
	private static final double PRIOR_CASES = 20;
	/** Fixed point of ofm, rfm and dfm. */
	private static final double SCALE = 1000;
	/** ret holds the share recalled in 1/10000. */
	private static final double RECALLED = 10000;
	private static final int MAX_INTERVAL = 36500;

	private final Collection collection;
	private final Item item;
	private final short grade;
	private final int day;
	private OptimizationRecord rec;
	private double fi;

	/**
	 * Only the grade is checked here; the item and collection are first read when execute runs.
	 */
	public ElneFen8(Collection collection, Item item, short grade, int day) {
		if (grade < 0 || grade > MAX_GRADE) {
			throw new AlgorithmException("Grade " + grade + " is not on the 0.." + MAX_GRADE + " scale");
		}
		this.collection = collection;
		this.item = item;
		this.grade = grade;
		this.day = day;
	}

	@Override
	public void execute() {
		rec = collection.getOptimizationRecord();
		// With no stored record, learning starts from an all-zero one, which is stored back at the
		// end.
		if (rec == null) {
			rec = new OptimizationRecord();
		}
		// From % to a share: 10 % gives 0.1.
		fi = collection.getRequestedFi() / 100.0;
		int elapsed = 0;
		int category = 0;
		// A first grade above the scale marks an item never graded: this is its first presentation.
		if (item.getFirstGrade() > MAX_GRADE) {
			item.setFirstGrade(grade);
			// Default first A-factor: grade 3 gives 3.0, grade 5 gives 3.6, grade 0 gives 2.1,
			// blended with the means learnt for that first grade.
			item.setAFactor(clampAf(blend(3 + AF_STEP * (grade - PASS_GRADE), rec.firstGradeGraph[grade], rec.firstGradeCases[grade])));
			item.setExpectedFI(0);
			item.setNormalizedGrade(grade);
		} else {
			// A day before the last repetition counts as no time elapsed.
			elapsed = Math.max(0, day - item.getLastRep());
			category = repeat(elapsed);
		}
		// On a repetition this reads the grade graph that repeat has just updated.
		item.setEstimatedFI(estimatedFi());
		// The A-factor just set or adjusted, not the one the last interval used.
		int column = column(item.getAFactor());
		// First presentations and same-day answers use a one-day base.
		int base = Math.max(1, elapsed);
		// Row 0 is scaled by FI: a factor of 2.0 at a 20 % FI gives 4 days. Later rows stay at
		// least a day past the base: 10 days times 1.8 gives 18.
		long interval = category == 0
				? Math.max(1, Math.round(factor(0, column) * fi / REFERENCE_FI))
				: Math.max(base + 1, Math.round(base * factor(category, column)));
		interval = Math.min(MAX_INTERVAL, interval);
		item.setNextInterval((int) interval);
		// repeat divides the planned interval by this to get the base back.
		item.setUFactor((float) interval / base);
		item.setLastRep(day);
		item.setRepetitions((short) (item.getRepetitions() + 1));
		item.setRepetitionsCategory(category);
		collection.setOptimizationRecord(rec);
	}

	/**
	 * Learns from a repetition, sets the item's A-factor, expected FI, normalized grade and lapses,
	 * and returns its new repetitions category.
	 */
	private int repeat(int elapsed) {
		// Keeps a stored category usable as a row index.
		int category = Math.min(SIZE - 1, Math.max(0, (int) item.getRepetitionsCategory()));
		int column = column(item.getAFactor());
		int planned = Math.max(1, item.getNextInterval());
		// Linear with the overrun: at a 10 % FI, 15 days into a 10-day interval gives 15 %; capped
		// at 100 %.
		double expectedFi = Math.min(1, fi * elapsed / planned);
		int fiPoint = fiPoint(expectedFi);
		// Updated before normalizing, so this answer counts in its own normalization.
		rec.fiGradeGraph[fiPoint] = mean(rec.fiGradeGraph[fiPoint], grade, ++rec.fiGradeGraphCases[fiPoint]);
		// The grade the item would have got at the requested FI.
		double normalized = Math.min(MAX_GRADE, Math.max(0, grade + gradeAt(fiPoint(fi)) - gradeAt(fiPoint)));
		// Row 0 counts time in days, the other rows in multiples of the interval the factor was
		// applied to (the U-factor is the ratio of the planned interval to that one).
		double time = elapsed;
		if (category > 0) {
			float uFactor = item.getUFactor();
			// Planned 18 with U-factor 1.8 gives a base of 10, so 15 days is time 1.5. A zero
			// U-factor falls back to the planned interval.
			time = elapsed / Math.max(1, uFactor > 0 ? planned / uFactor : planned);
		}
		// Every answer, pass or fail, teaches the cell the item was in.
		learn(category, column, time, grade >= PASS_GRADE);
		double shortfall = MAX_GRADE - normalized;
		// With s the shortfall from 5: +0.1 at normalized 5, 0 at 4, -0.14 at 3, -0.8 at 0.
		float aFactor = clampAf(item.getAFactor() + 0.1 - shortfall * (0.08 + 0.02 * shortfall));
		short firstGrade = item.getFirstGrade();
		// This mean seeds new items with the same first grade.
		rec.firstGradeGraph[firstGrade] = mean(rec.firstGradeGraph[firstGrade], aFactor, ++rec.firstGradeCases[firstGrade]);
		item.setAFactor(aFactor);
		item.setExpectedFI((float) (expectedFi * 100));
		item.setNormalizedGrade((float) normalized);
		// A lapse restarts at category 0, whose interval ignores the elapsed time.
		if (grade < PASS_GRADE) {
			item.setLapses((short) (item.getLapses() + 1));
			return 0;
		}
		// The last row takes all further passes.
		return Math.min(SIZE - 1, category + 1);
	}

	/**
	 * Adds one answer to a cell's recall curve and derives the cell's factors from the curve.
	 */
	private void learn(int row, int column, double time, boolean recalled) {
		// Row 0 points are days, other rows half base intervals: time 1.5 is point 3; points past
		// 19 fall into 19.
		double unit = row == 0 ? 1 : 0.5;
		int point = (int) Math.min(SIZE - 1, Math.round(time / unit));
		short[] curve = rec.ret[row][column];
		short[] curveCases = rec.retCases[row][column];
		// At the short maximum the count stops and new answers keep a weight of 1/32767.
		if (curveCases[point] < Short.MAX_VALUE) {
			curveCases[point]++;
		}
		curve[point] = (short) Math.round(mean(curve[point], recalled ? RECALLED : 0, curveCases[point]));
		rec.cases[row][column]++;
		// With linear forgetting, the share forgotten is proportional to the time summed over the
		// cases (the exposure), which gives the factor that reaches the reference FI.
		double exposure = 0;
		double forgotten = 0;
		for (int k = 0; k < SIZE; k++) {
			exposure += curveCases[k] * k * unit;
			forgotten += curveCases[k] * (1 - curve[k] / RECALLED);
		}
		// Row 0 is learnt at the 10 % reference, later rows at the requested FI. The ofm below
		// equals the model with no cases, grows by exposure / 20 while nothing is forgotten, and
		// tends to rFactor with many cases.
		double referenceFi = row == 0 ? REFERENCE_FI : fi;
		// With nothing forgotten yet, rfm and dfm keep their last values.
		if (forgotten > 0) {
			// Row 0, 10 cases at 10 days with 1 forgotten: 0.1 * 100 / 1 = a 10-day first
			// interval.
			double rFactor = referenceFi * exposure / forgotten;
			rec.rfm[row][column] = (int) Math.round(rFactor * SCALE);
			// Row 1 is the model's undecayed A-factor, so decay is learnt from row 2 down.
			if (row > 1) {
				// The decay that turns the column's A-factor into this factor at this row.
				double decay = Math.log((aFactorOf(column) - 1) / Math.max(rFactor - 1, 0.01)) / (row - 1);
				// The floor on rFactor - 1 keeps the log finite; decay is clamped to 0..1, then
				// averaged over the column.
				rec.dfm[column] = (int) Math.round(SCALE * mean(rec.dfm[column] / SCALE, Math.min(1, Math.max(0, decay)), ++rec.dfCases[column]));
			}
		}
		// The default model counts as PRIOR_CASES cases that reached the reference FI.
		rec.ofm[row][column] = (int) Math.round(SCALE * referenceFi * (PRIOR_CASES * model(row, column) + exposure) / (PRIOR_CASES * referenceFi + forgotten));
	}

	/**
	 * A cell is read from ofm only once it has a case.
	 */
	private double factor(int row, int column) {
		return rec.cases[row][column] > 0 ? rec.ofm[row][column] / SCALE : model(row, column);
	}

	/**
	 * Default factors: a first interval of A-factor - 1 days; later, the A-factor, nearing 1 down
	 * the rows as the column's learnt decay says (none by default).
	 */
	private double model(int row, int column) {
		double aFactor = aFactorOf(column);
		if (row == 0) {
			// Column 10 (A-factor 4.2) gives 3.2, so 3 days at a 10 % FI; column 0 gives 0.2,
			// lifted to the one-day floor.
			return aFactor - 1;
		}
		double decay = blend(0, rec.dfm[column] / SCALE, rec.dfCases[column]);
		// A-factor 4.2 with decay 0.5 gives 1 + 3.2 * e^-0.5, about 2.94, at row 2.
		return 1 + (aFactor - 1) * Math.exp(-decay * (row - 1));
	}

	/**
	 * The mean grade at an FI (in %); by default 5 at 7.5 %, 3 at 17.5 %, 0 past 30 %.
	 */
	private double gradeAt(int fiPoint) {
		return blend(6.5 - fiPoint / 5.0, rec.fiGradeGraph[fiPoint], rec.fiGradeGraphCases[fiPoint]);
	}

	/**
	 * The FI (in %) at which the grade is the mean grade.
	 */
	private float estimatedFi() {
		// Ties keep the lower FI; the result is a whole percent 0..29.
		int best = 0;
		for (int point = 1; point < FI_POINTS; point++) {
			if (Math.abs(gradeAt(point) - grade) < Math.abs(gradeAt(best) - grade)) {
				best = point;
			}
		}
		return best;
	}

	private static int fiPoint(double fi) {
		// A share of 0.104 gives point 10.
		return (int) Math.min(FI_POINTS - 1, Math.round(fi * 100));
	}

	private static int column(float aFactor) {
		// A-factor 2.5 gives (2.5 - 1.2) / 0.3 = 4.33, so column 4.
		return Math.min(SIZE - 1, Math.max(0, Math.round((aFactor - MIN_AF) / AF_STEP)));
	}

	private static double aFactorOf(int column) {
		return MIN_AF + AF_STEP * column;
	}

	private static float clampAf(double aFactor) {
		return (float) Math.min(MAX_AF, Math.max(MIN_AF, aFactor));
	}

	/**
	 * The model counts as 20 cases; 20 learnt cases bring the result halfway.
	 */
	private static double blend(double model, double learnt, int cases) {
		return (PRIOR_CASES * model + cases * learnt) / (PRIOR_CASES + cases);
	}

	/**
	 * cases must already include the new value.
	 */
	private static double mean(double mean, double value, int cases) {
		return mean + (value - mean) / cases;
	}

}
