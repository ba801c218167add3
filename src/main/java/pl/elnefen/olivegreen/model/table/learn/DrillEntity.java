package pl.elnefen.olivegreen.model.table.learn;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.model.api.Entity;

/**
 * One page to drill for a user and course on the day given by Date, a DateUtil day number.
 */
public class DrillEntity extends Entity {

  /**
   * For filling from a row. Every field stays 0, false or null until set.
   */
  public DrillEntity() {}

  /**
   * A new drill for today: Date is today's day number, Counter 0 and Done false. Modified is left
   * for the caller to set.
   */
  public DrillEntity(int userId, int courseId, int pageNumber) {
    setUserId(userId);
    setCourseId(courseId);
    setPageNumber(pageNumber);
    // Today is taken at construction, so a drill made just before midnight belongs to that day.
    setDate(DateUtil.todayInDays());
    // A new drill starts with counter 0 and not done.
    setCounter(0);
    setDone(false);
  }

  private int userId;
  private int courseId;
  private int pageNumber;
  private int date;
  private int counter;
  private boolean done;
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

  public int getDate() {
    return date;
  }

  public void setDate(int date) {
    this.date = date;
  }

  public int getCounter() {
    return counter;
  }

  public void setCounter(int counter) {
    this.counter = counter;
  }

  public boolean isDone() {
    return done;
  }

  public void setDone(boolean done) {
    this.done = done;
  }

  /**
   * The column holds 1 or 0, which SQLite returns as "1" or "0"; only "1" sets the flag.
   */
  public void setDone(String done) {
    this.done = "1".equals(done);
  }

  public DateTime getModified() {
    return modified;
  }

  public void setModified(DateTime modified) {
    this.modified = modified;
  }

  public void setModified(long modified) {
    // Epoch milliseconds. The DateTime takes the default time zone.
    this.modified = new DateTime(modified);
  }

}
