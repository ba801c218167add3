/*
 * Mutable record of one user's learning settings and progress for a course, read and written
 * through getters and setters with no logic beyond type conversion. Every field except _id is
 * boxed or a reference, so those getters can return null; _id is a primitive and starts at 0.
 * modified and lastSynchronized hold Joda DateTime values, and each has a setter overload that
 * takes epoch milliseconds.
 */
package pl.elnefen.olivegreen.model.table.learn;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.model.api.Entity;

public class LearnedCourseEntity extends Entity {

  /**
   * Nothing in this class applies this value; requestedFI stays null until setRequestedFI is
   * called.
   */
  public static final Float DEFAULT_REQUETED_FI = 10f;

  private long _id;

  private Integer userId;
  private Integer courseId;
  private Integer treeNumber;
  private Integer pagesPerDay;
  private Integer today;
  private Integer todayDone;
  private Integer lastPageNum;
  private Float requestedFI;
  /**
   * The array is kept by reference, so later changes the caller makes to it show through
   * getOptRec.
   */
  private byte[] optRec;
  private Integer flags;
  private DateTime modified;
  private Integer revision;
  private DateTime lastSynchronized;
  private Integer selectedUnitNumber;

  public Integer getTodayDone() {
    return todayDone;
  }

  public void setTodayDone(Integer todayDone) {
    this.todayDone = todayDone;
  }

  public long get_id() {
    return _id;
  }

  public void set_id(long _id) {
    this._id = _id;
  }

  public Integer getUserId() {
    return userId;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  public Integer getCourseId() {
    return courseId;
  }

  public void setCourseId(Integer courseId) {
    this.courseId = courseId;
  }

  public Integer getTreeNumber() {
    return treeNumber;
  }

  public void setTreeNumber(Integer treenumber) {
    this.treeNumber = treenumber;
  }

  public Integer getPagesPerDay() {
    return pagesPerDay;
  }

  public void setPagesPerDay(Integer pagesPerDay) {
    this.pagesPerDay = pagesPerDay;
  }

  public Integer getToday() {
    return today;
  }

  public void setToday(Integer today) {
    this.today = today;
  }

  public Integer getLastPageNum() {
    return lastPageNum;
  }

  public void setLastPageNum(Integer lastPageNum) {
    this.lastPageNum = lastPageNum;
  }

  public Float getRequestedFI() {
    return requestedFI;
  }

  public void setRequestedFI(Float requestedFI) {
    this.requestedFI = requestedFI;
  }

  public byte[] getOptRec() {
    return optRec;
  }

  public void setOptRec(byte[] optRec) {
    this.optRec = optRec;
  }

  public Integer getFlags() {
    return flags;
  }

  public void setFlags(Integer flags) {
    this.flags = flags;
  }

  public DateTime getModified() {
    return modified;
  }

  public void setModified(DateTime modified) {
    this.modified = modified;
  }

  /**
   * The value is milliseconds since the epoch, shown in the default time zone.
   */
  public void setModified(long modified) {
    this.modified = new DateTime(modified);
  }

  public Integer getRevision() {
    return revision;
  }

  public void setRevision(Integer revision) {
    this.revision = revision;
  }

  public DateTime getLastSynchronized() {
    return lastSynchronized;
  }

  public void setLastSynchronized(DateTime lastSynchronized) {
    this.lastSynchronized = lastSynchronized;
  }

  /**
   * Because the parameter is a boxed Long, Joda's DateTime(Object) constructor is chosen. A null
   * argument therefore sets the current time rather than leaving the field null.
   */
  public void setLastSynchronized(Long lastSynchronized) {
    this.lastSynchronized = new DateTime(lastSynchronized);
  }

  public Integer getSelectedUnitNumber() {
    return selectedUnitNumber;
  }

  public void setSelectedUnitNumber(Integer selectedUnitNumber) {
    this.selectedUnitNumber = selectedUnitNumber;
  }

}
