package net.elnefen.common.synchronization.model;

import java.util.Date;

/**
 * A calendar day that can be switched off.
 */
public interface SynchronizableCalendarDay extends Synchronizable {

	boolean isDisabled();

	void setDisabled(boolean disabled);

	/**
	 * The day itself; the modified stamp is a separate Date.
	 */
	Date getDate();

	void setDate(Date date);

}
