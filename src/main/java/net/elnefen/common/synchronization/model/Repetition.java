/*
 * Holds one repetition record as plain fields with getters and setters, with no logic of its own.
 * Repetition extends SynchronizableData and implements SynchronizableRepetition, so the accessors
 * here carry that interface's contract. Every value is stored exactly as it is set. Any rules
 * about ranges or consistency between fields must therefore be kept by the code that writes them.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class Repetition extends SynchronizableData implements
		SynchronizableRepetition {

	private String courseId;
	/**
	 * A primitive int, unlike the Integer fields of LearnedCourse, so an unset page number reads
	 * as 0 and cannot be told apart from page 0.
	 */
	private int pageNumber;
	private Date lastRepetition;
	/**
	 * The unit of the interval is not fixed here; the class stores whatever int it is given.
	 */
	private int interval;
	/**
	 * Defaults to false until it is set.
	 */
	private boolean dismissed;

	/**
	 * The float factors and grades below are stored as given, and nothing checks their range or
	 * sign. Unset floats read as 0.0f and unset ints as 0.
	 */
	private float aFactor;
	private float uFactor;
	private float estimatedFi;
	private float expectedFi;
	private float normalizedGrade;
	private int repetitionCategory;
	private int firstGrade;
	private int lastGrade;
	private int lapses;
	private int repetitions;
	/**
	 * Kept as a single String rather than a list. Its format is set by whoever writes and reads
	 * it, not by this class.
	 */
	private String previousIntervals;

	public String getCourseId() {
		return this.courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getPageNumber() {
		return this.pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public Date getLastRepetition() {
		return this.lastRepetition;
	}

	public void setLastRepetition(Date lastRepetition) {
		this.lastRepetition = lastRepetition;
	}

	public int getInterval() {
		return this.interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public boolean isDismissed() {
		return this.dismissed;
	}

	public void setDismissed(boolean dismissed) {
		this.dismissed = dismissed;
	}

	public float getAFactor() {
		return this.aFactor;
	}

	public void setAFactor(float aFactor) {
		this.aFactor = aFactor;
	}

	public float getUFactor() {
		return this.uFactor;
	}

	public void setUFactor(float uFactor) {
		this.uFactor = uFactor;
	}

	public float getEstimatedFi() {
		return this.estimatedFi;
	}

	public void setEstimatedFi(float estimatedFi) {
		this.estimatedFi = estimatedFi;
	}

	public float getExpectedFi() {
		return this.expectedFi;
	}

	public void setExpectedFi(float expectedFi) {
		this.expectedFi = expectedFi;
	}

	public float getNormalizedGrade() {
		return this.normalizedGrade;
	}

	public void setNormalizedGrade(float normalizedGrade) {
		this.normalizedGrade = normalizedGrade;
	}

	public int getRepetitionCategory() {
		return this.repetitionCategory;
	}

	public void setRepetitionCategory(int repetitionCategory) {
		this.repetitionCategory = repetitionCategory;
	}

	public int getFirstGrade() {
		return this.firstGrade;
	}

	public void setFirstGrade(int firstGrade) {
		this.firstGrade = firstGrade;
	}

	public int getLastGrade() {
		return this.lastGrade;
	}

	public void setLastGrade(int lastGrade) {
		this.lastGrade = lastGrade;
	}

	public int getLapses() {
		return this.lapses;
	}

	public void setLapses(int lapses) {
		this.lapses = lapses;
	}

	public int getRepetitions() {
		return this.repetitions;
	}

	public void setRepetitions(int repetitions) {
		this.repetitions = repetitions;
	}

	public String getPreviousIntervals() {
		return this.previousIntervals;
	}

	public void setPreviousIntervals(String previousIntervals) {
		this.previousIntervals = previousIntervals;
	}

}
