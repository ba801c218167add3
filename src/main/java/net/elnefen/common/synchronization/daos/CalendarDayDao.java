/*
 * Local storage for calendar days, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableCalendarDay;

public interface CalendarDayDao extends SynchronizableDao<SynchronizableCalendarDay> {

}
