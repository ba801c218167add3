/*
 * Holds the scheduling state of one page of a course for one user, together with a short history
 * of past intervals. The three-argument constructor seeds a fresh item. The no-argument
 * constructor leaves every number at zero, dismissed false, and modified and intervalHistory null.
 * Most members only get and set fields: setDismissed(String) and setModified(long) convert stored
 * values, and addIntervalToHistory keeps the comma-separated history within INTERVAL_HISTORY_SIZE
 * characters by dropping its oldest entries.
 */
package pl.elnefen.olivegreen.model.table.learn;

import java.util.Arrays;
import java.util.LinkedList;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.model.api.Entity;

public class RepetitionEntity extends Entity {

  /**
   * A limit on the characters of the joined string, commas included, not on the number of entries.
   */
  public static final int INTERVAL_HISTORY_SIZE = 60;

  public RepetitionEntity() {}

  /**
   * Seeds a new item with AFactor 3, first grade 6, all counters and day values 0, not dismissed,
   * and modified set to now. intervalHistory stays null until the first interval is added.
   */
  public RepetitionEntity(int userId, int courseId, int pageNumber) {
    setUserId(userId);
    setCourseId(courseId);
    setPageNumber(pageNumber);
    setLastRepetition(0);
    setInterval(0);
    setNextRepetition(0);
    setAFactor(3f);
    setUFactor(0f);
    setEstimatedFi(0f);
    setExpectedFi(0f);
    setNormalizedGrade(0f);
    setFirstGrade((short) 6);
    setGrades(0);
    setLapses((short) 0);
    setRepetitions((short) 0);
    setRepetitionsCategory((short) 0);
    setDismissed(false);
    setModified(new DateTime());
  }

  /**
   * The column holds 1 or 0, which SQLite returns as "1" or "0"; only "1" sets dismissed.
   */
  public void setDismissed(String dismissed) {
    if ("1".equals(dismissed)) {
      this.dismissed = true;
    } else {
      this.dismissed = false;
    }
  }

  private int userId;
  private int courseId;
  private int pageNumber;

  private int lastRepetition;
  private int interval;
  private int nextRepetition;
  private float aFactor;
  private float uFactor;
  private float estimatedFi;
  private float expectedFi;
  private float normalizedGrade;
  private short firstGrade;
  private int grades;
  private short lapses;
  private short repetitions;
  private short repetitionsCategory;

  private boolean dismissed;

  private DateTime modified;

  public int getUserId() {
    return userId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public int getCourseId() {
    return courseId;
  }

  public void setCourseId(int courseId) {
    this.courseId = courseId;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  public int getLastRepetition() {
    return lastRepetition;
  }

  public void setLastRepetition(int lastRepetition) {
    this.lastRepetition = lastRepetition;
  }

  public int getInterval() {
    return interval;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }

  public int getNextRepetition() {
    return nextRepetition;
  }

  public void setNextRepetition(int nextRepetition) {
    this.nextRepetition = nextRepetition;
  }

  public float getAFactor() {
    return aFactor;
  }

  public void setAFactor(float aFactor) {
    this.aFactor = aFactor;
  }

  public float getUFactor() {
    return uFactor;
  }

  public void setUFactor(float uFactor) {
    this.uFactor = uFactor;
  }

  public float getEstimatedFi() {
    return estimatedFi;
  }

  public void setEstimatedFi(float estimatedFi) {
    this.estimatedFi = estimatedFi;
  }

  public float getExpectedFi() {
    return expectedFi;
  }

  public void setExpectedFi(float expectedFi) {
    this.expectedFi = expectedFi;
  }

  public float getNormalizedGrade() {
    return normalizedGrade;
  }

  public void setNormalizedGrade(float normalizedGrade) {
    this.normalizedGrade = normalizedGrade;
  }

  public short getFirstGrade() {
    return firstGrade;
  }

  public void setFirstGrade(short firstGrade) {
    this.firstGrade = firstGrade;
  }

  public int getGrades() {
    return grades;
  }

  public void setGrades(int grades) {
    this.grades = grades;
  }

  public short getLapses() {
    return lapses;
  }

  public void setLapses(short lapses) {
    this.lapses = lapses;
  }

  public short getRepetitions() {
    return repetitions;
  }

  public void setRepetitions(short repetitions) {
    this.repetitions = repetitions;
  }

  public short getRepetitionsCategory() {
    return repetitionsCategory;
  }

  public void setRepetitionsCategory(short repetitionsCategory) {
    this.repetitionsCategory = repetitionsCategory;
  }

  public boolean isDismissed() {
    return dismissed;
  }

  public void setDismissed(boolean dismissed) {
    this.dismissed = dismissed;
  }

  public DateTime getModified() {
    return modified;
  }

  public void setModified(DateTime modified) {
    this.modified = modified;
  }

  public void setModified(long modified) {
    this.modified = new DateTime(modified);
  }

  private String intervalHistory;

  public String getIntervalHistory() {
    return intervalHistory;
  }

  public void setIntervalHistory(String intervalHistory) {
    this.intervalHistory = intervalHistory;
  }


  /**
   * A null or empty history becomes just the new number. Otherwise the number is appended, and the
   * oldest entries are removed while the joined text is longer than 60 characters. "5,10" plus 20
   * gives "5,10,20". A 58-character history plus ",7" gives 60 characters and keeps every entry,
   * while plus ",12" gives 61 and drops the first entry.
   */
  public void addIntervalToHistory(int interval) {
    String oldIntervals = getIntervalHistory();
    String newInterval = Integer.toString(interval);
    if (oldIntervals != null) {
      if (oldIntervals.length() != 0) {
        LinkedList<String> intervals = stringToArray(oldIntervals);
        intervals.add(newInterval);
        // The string is rebuilt on each pass. The list never empties here, because the newest
        // entry alone is at most 11 characters; this matters because arrayToString needs at least
        // one entry.
        while (arrayToString(intervals).length() > INTERVAL_HISTORY_SIZE) {
          intervals.remove(0);
        }
        setIntervalHistory(arrayToString(intervals));
      } else {
        setIntervalHistory(newInterval);
      }
    } else {
      setIntervalHistory(newInterval);
    }
  }

  /**
   * Puts a comma before every entry and then drops the first character, so ["5","10"] gives
   * ",5,10" and then "5,10". An empty list would make substring(1) throw.
   */
  private static String arrayToString(LinkedList<String> intervals) {
    StringBuilder newIntervals = new StringBuilder();
    for (String interval : intervals) {
      newIntervals.append(",").append(interval);
    }
    return newIntervals.toString().substring(1, newIntervals.toString().length());
  }

  /**
   * split drops trailing empty strings, so "5,10," reads as two entries, while "5,,10" keeps an
   * empty one. Arrays.asList returns a fixed-size list, so it is copied into a LinkedList to allow
   * add and remove.
   */
  private static LinkedList<String> stringToArray(String oldIntervals) {
    return new LinkedList<String>(Arrays.asList(oldIntervals.split(",")));
  }

}
