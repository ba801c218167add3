/*
 * Mutable bean holding one day's disabled flag and date, plus the modification stamp it inherits.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * Calendar day for synchronization.
 */
public class CalendarDay extends SynchronizableData implements SynchronizableCalendarDay {

	private boolean disabled;

	private Date date;

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it changes this record.
	 */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
