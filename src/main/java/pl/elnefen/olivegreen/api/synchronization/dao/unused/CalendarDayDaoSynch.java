/*
 * Fulfils the CalendarDayDao contract without storing or reading any calendar-day data.
 */
package pl.elnefen.olivegreen.api.synchronization.dao.unused;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.CalendarDayDao;
import net.elnefen.common.synchronization.model.SynchronizableCalendarDay;

public class CalendarDayDaoSynch implements CalendarDayDao {

    /**
     * Returns null for every argument, so no calendar day is reported as present locally.
     */
    public SynchronizableCalendarDay getLocal(SynchronizableCalendarDay calendarDay, SynchronizationContext context) {
        return null;
    }

    /**
     * Both update and add return without touching any storage.
     */
    public void update(SynchronizableCalendarDay calendarDay, SynchronizationContext context) {

    }

    public void add(SynchronizableCalendarDay calendarDay, SynchronizationContext context) {

    }

    /**
     * Returns null, not an empty list, for any date.
     */
    public List<SynchronizableCalendarDay> getSynchronizables(Date date, SynchronizationContext context) {
        return null;
    }
}
