/*
 * Fulfils the LearnedCourseConfigDao contract without storing or reading any course configuration
 * locally.
 */
package pl.elnefen.olivegreen.api.synchronization.dao.unused;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.LearnedCourseConfigDao;
import net.elnefen.common.synchronization.model.SynchronizableCourseConfig;

public class LearnedCourseConfigDaoSynch implements LearnedCourseConfigDao {

    /**
     * Discards the incoming configuration; add and update both return without effect.
     */
    public void add(SynchronizableCourseConfig config, SynchronizationContext context) {

    }

    /**
     * Returns null for every configuration and context.
     */
    public SynchronizableCourseConfig getLocal(SynchronizableCourseConfig config, SynchronizationContext context) {
        return null;
    }

    public void update(SynchronizableCourseConfig config, SynchronizationContext context) {

    }

    /**
     * Returns null, not a list, whatever the date.
     */
    public List<SynchronizableCourseConfig> getSynchronizables(Date date, SynchronizationContext context) {
        return null;
    }
}
