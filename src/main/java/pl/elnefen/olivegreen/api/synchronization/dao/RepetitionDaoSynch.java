/*
 * Moves repetition records between the shared synchronization model and the app's local
 * RepetitionEntity store. Each public method builds a fresh local RepetitionDao and passes it
 * MyApp.context(), so the class holds no state between calls. Incoming records are converted by
 * smnetRepetitionToAndroid before an insert or update, and rows read back are converted by
 * androidToSmnetRepetition. Course and user scoping always comes from the SynchronizationContext,
 * not from the incoming record. Each public method logs its outcome under the SynchRepetition tag.
 */
package pl.elnefen.olivegreen.api.synchronization.dao;

import android.util.Log;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.RepetitionDao;
import net.elnefen.common.synchronization.model.Repetition;
import net.elnefen.common.synchronization.model.SynchronizableRepetition;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.model.table.learn.RepetitionEntity;

public class RepetitionDaoSynch implements RepetitionDao {

    @Override
    public void add(SynchronizableRepetition synchronizableRepetition, SynchronizationContext synchronizationContext) {

        pl.elnefen.olivegreen.dao.RepetitionDao dao = new pl.elnefen.olivegreen.dao.RepetitionDao();
       // The row id returned by the insert is only logged; nothing here checks it or hands it
       // back.
       long id = dao.insert(MyApp.context(), smnetRepetitionToAndroid(synchronizableRepetition, synchronizationContext));
        Log.d("SynchRepetition", "add "+id);
    }

    @Override
    public SynchronizableRepetition getLocal(SynchronizableRepetition synchronizableRepetition, SynchronizationContext synchronizationContext) {
        pl.elnefen.olivegreen.dao.RepetitionDao dao = new pl.elnefen.olivegreen.dao.RepetitionDao();
        // The lookup key is the context's course and user plus the incoming record's page number.
        // If several rows match, only the first is converted and returned; null means no local row
        // exists.
        LinkedList<RepetitionEntity> entities = dao
                .select(MyApp.context(), synchronizationContext.getCourseId(), synchronizationContext.getUserId(),synchronizableRepetition.getPageNumber());
        SynchronizableRepetition repetition= null;
        if(entities.isEmpty()){
            Log.d("SynchRepetition", "getLocal Empty");
        }else {
            Log.d("SynchRepetition", "getLocal notEmpty");
            repetition = androidToSmnetRepetition(entities.getFirst());
        }
        return repetition;

    }

    @Override
    public List<SynchronizableRepetition> getSynchronizables(Date date, SynchronizationContext synchronizationContext) {
        pl.elnefen.olivegreen.dao.RepetitionDao dao = new pl.elnefen.olivegreen.dao.RepetitionDao();
        // The cutoff Date is passed on as a Joda DateTime built from the same millisecond value;
        // which rows qualify is decided by the local DAO's query.
        LinkedList<RepetitionEntity> entities = dao.getSynchronizables(MyApp.context(),synchronizationContext.getCourseId(),
                synchronizationContext.getUserId(), new DateTime(date.getTime()));

        // Stays null when no rows match, so callers get null rather than an empty list in that
        // case.
        LinkedList<SynchronizableRepetition> result =null;
        if(entities.isEmpty()) {
            Log.d("SynchRepetition", "getSynchronizables Empty");
        }else {
        result = new LinkedList<SynchronizableRepetition>();
        for(RepetitionEntity repetition: entities){
            result.add(androidToSmnetRepetition(repetition));
        }
            Log.d("SynchRepetition", "getSynchronizables notEmpty");
        }
        return result;
    }

    @Override
    public void update(SynchronizableRepetition synchronizableRepetition, SynchronizationContext synchronizationContext) {
        pl.elnefen.olivegreen.dao.RepetitionDao dao = new pl.elnefen.olivegreen.dao.RepetitionDao();
       // A false result is logged but not passed on; the method returns normally either way.
       boolean isUpdated = dao.update(MyApp.context(), smnetRepetitionToAndroid(synchronizableRepetition,synchronizationContext));
        Log.d("SynchRepetition", "update "+isUpdated);
    }

    /**
     * User and course come from the context. Several int counters are cast to short, so values
     * outside the short range would wrap.
     */
    private RepetitionEntity smnetRepetitionToAndroid(SynchronizableRepetition repetition, SynchronizationContext context){
        RepetitionEntity entity = new RepetitionEntity();
        entity.setUserId(context.getUserId());
        entity.setAFactor(repetition.getAFactor());
        entity.setCourseId(context.getCourseId());

        entity.setEstimatedFi(repetition.getEstimatedFi());
        entity.setExpectedFi(repetition.getExpectedFi());
        entity.setFirstGrade((short) repetition.getFirstGrade());
        entity.setInterval(repetition.getInterval());
        entity.setLapses((short) repetition.getLapses());
        // The model's last grade is stored in the entity's grades field, and read back from it in
        // androidToSmnetRepetition.
        entity.setGrades(repetition.getLastGrade());
        // The last-repetition instant is stored as whatever DateUtil.toDays gives for it.
        // getLastRepetition() and getModified() must both be non-null, or getTime() throws.
        entity.setLastRepetition(DateUtil.toDays(new DateTime(repetition.getLastRepetition().getTime())));
        entity.setModified(repetition.getModified().getTime());
        entity.setNormalizedGrade(repetition.getNormalizedGrade());
        entity.setPageNumber(repetition.getPageNumber());
        entity.setIntervalHistory(repetition.getPreviousIntervals());
        entity.setRepetitionsCategory((short) repetition.getRepetitionCategory());
        entity.setRepetitions((short) repetition.getRepetitions());
        entity.setUFactor(repetition.getUFactor());
        entity.setDismissed(repetition.isDismissed());
        // The next repetition is derived, not copied. It must come after setLastRepetition and
        // setInterval because it reads both back from the entity; for example a last repetition of
        // 100 and an interval of 7 give 107.
        entity.setNextRepetition(entity.getLastRepetition() + entity.getInterval());
        return entity;
    }
    /**
     * The user id is not copied.
     */
    private SynchronizableRepetition androidToSmnetRepetition(RepetitionEntity entity){
        SynchronizableRepetition repetition = new Repetition();

        repetition.setAFactor(entity.getAFactor());
        // The entity's course id is turned back into the model's id form through
        // SynchUtil.getGuid.
        repetition.setCourseId(SynchUtil.getGuid(entity.getCourseId()));
        repetition.setEstimatedFi(entity.getEstimatedFi());
        repetition.setDismissed(entity.isDismissed());
        repetition.setExpectedFi(entity.getExpectedFi());
        repetition.setFirstGrade(entity.getFirstGrade());
        repetition.setInterval(entity.getInterval());
        repetition.setLapses(entity.getLapses());
        repetition.setLastGrade(entity.getGrades());
        // The stored last-repetition value goes back through DateUtil.fromDays, the counterpart of
        // toDays on the way in, and then becomes a java.util.Date via its milliseconds.
        repetition.setLastRepetition(new Date(DateUtil.fromDays(entity.getLastRepetition()).getMillis()));
        repetition.setModified(new Date(entity.getModified().getMillis()));
        repetition.setNormalizedGrade(entity.getNormalizedGrade());
        repetition.setPageNumber(entity.getPageNumber());
        repetition.setPreviousIntervals(entity.getIntervalHistory());
        repetition.setRepetitionCategory(entity.getRepetitionsCategory());
        repetition.setRepetitions(entity.getRepetitions());
        repetition.setUFactor(entity.getUFactor());
        // The entity's nextRepetition is not carried into the model; smnetRepetitionToAndroid
        // recomputes it from lastRepetition and interval.
        return repetition;
    }
}
