package pl.elnefen.olivegreen.model.table.learn;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.model.api.Entity;

/**
 * A page a user has been introduced to in a course. Date is the DateUtil day number of the
 * introduction; 0 would read as not introduced.
 */
public class LearnedPagesEntity extends Entity {

  /**
   * For filling from a row. Until set, date stays 0, which reads as not introduced.
   */
  public LearnedPagesEntity() {}

  /**
   * Introduced today: Date is today's day number. Modified is left for the caller to set.
   */
  public LearnedPagesEntity(int userId, int courseId, int pageNumber) {
    setUserId(userId);
    setCourseId(courseId);
    setPageNumber(pageNumber);
    // Today's day number marks the page as introduced on the day the object is made.
    setDate(DateUtil.todayInDays());
  }

  private int userId;
  private int courseId;
  private int pageNumber;
  private int date;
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
