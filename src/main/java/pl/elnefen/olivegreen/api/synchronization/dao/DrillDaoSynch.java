/*
 * Moves drill records between the synchronization library and the local DrillDao, converting each
 * in both directions. Incoming drills are inserted by add or written by update after
 * smnetDrillToAndroid stamps them with the context's user id. Outgoing drills come from getLocal,
 * which looks one up by course, user and page, and from getSynchronizables, which collects those
 * changed since a date. Each call creates a fresh local DrillDao and goes through MyApp.context().
 */
package pl.elnefen.olivegreen.api.synchronization.dao;

import android.util.Log;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.DrillDao;
import net.elnefen.common.synchronization.model.Drill;
import net.elnefen.common.synchronization.model.SynchronizableDrill;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.model.table.learn.DrillEntity;

public class DrillDaoSynch implements DrillDao {

	@Override
	public void add(SynchronizableDrill item, SynchronizationContext context) {
		long id;
		// The row id returned by insert is only logged.
		id = new pl.elnefen.olivegreen.dao.DrillDao().insert(MyApp.context(), smnetDrillToAndroid(item, context));
		Log.d("SynchDrill", "add "+id);

	}

	@Override
	public SynchronizableDrill getLocal(SynchronizableDrill item, SynchronizationContext context) {
		SynchronizableDrill remoteDrill;
		LinkedList<DrillEntity> androidDrills;
		
		// Several local rows may match, but only the first is returned, and null when none match.
		androidDrills = new pl.elnefen.olivegreen.dao.DrillDao().getLocal(MyApp.context(), context.getCourseId(), context.getUserId(), item.getPageNumber());

		if (!androidDrills.isEmpty()) {
			Log.d("SynchDrill", "getLocal notEmpty");
			remoteDrill = androidToSmnetDrill(androidDrills.getFirst());
		} else{
			Log.d("SynchDrill", "getLocal empty");
			remoteDrill = null;
		}

		return remoteDrill;
	}

	@Override
	public List<SynchronizableDrill> getSynchronizables(Date date, SynchronizationContext context) {
		// date must be non-null, since toString is called on it before the query.
		Log.d("SynchNew", "synchro"+date.toString());

		LinkedList<DrillEntity> androidDrills;
		List<SynchronizableDrill> remoteDrills;

		androidDrills = new pl.elnefen.olivegreen.dao.DrillDao().getSynchronizables(MyApp.context(), context.getCourseId(), context.getUserId(), new DateTime(date.getTime()));

		if (!androidDrills.isEmpty()) {
			remoteDrills = new LinkedList<SynchronizableDrill>();
			for (DrillEntity entity : androidDrills) {
				remoteDrills.add(androidToSmnetDrill(entity));
				
			}
			Log.d("SynchDrill", "getSynchronizables notEmpty");
		} else{
			Log.d("SynchDrill", "getSynchronizables Empty");
			// An empty result is reported as null rather than an empty list, so callers must check
			// for null.
			remoteDrills = null;
		}

		return remoteDrills;
	}

	@Override
	public void update(SynchronizableDrill item, SynchronizationContext context) {
		boolean isUpdated = new pl.elnefen.olivegreen.dao.DrillDao().update(MyApp.context(), smnetDrillToAndroid(item, context));
		Log.d("SynchCourse", "update "+isUpdated);
	}

	
	/**
	 * The course id is mapped back through SynchUtil.getId and the date through DateUtil.toDays.
	 * The user id comes from the context, not from the item.
	 */
	private DrillEntity smnetDrillToAndroid(SynchronizableDrill smnetDrill, SynchronizationContext context){
		DrillEntity androidDrill = new DrillEntity();
		
		androidDrill.setCounter(smnetDrill.getCounter());
		androidDrill.setCourseId(SynchUtil.getId(smnetDrill.getCourseId()));
		androidDrill.setDate(DateUtil.toDays(new DateTime(smnetDrill.getDate().getTime())));
		androidDrill.setModified(smnetDrill.getModified().getTime());
		androidDrill.setPageNumber(smnetDrill.getPageNumber());
		androidDrill.setDone(smnetDrill.isDone());
		androidDrill.setUserId(context.getUserId());
		
		return androidDrill;
	}
	
	/**
	 * Reverses smnetDrillToAndroid except for the user id, which the library Drill is not given.
	 * The stored day value goes through DateUtil.fromDays and the course id through
	 * SynchUtil.getGuid.
	 */
	private SynchronizableDrill androidToSmnetDrill(DrillEntity androidDrill) {
		SynchronizableDrill smnetDrill = new Drill();
		
		smnetDrill.setCounter(androidDrill.getCounter());
		smnetDrill.setCourseId(SynchUtil.getGuid(androidDrill.getCourseId()));
		smnetDrill.setDate(new Date(DateUtil.fromDays(androidDrill.getDate()).getMillis()));
		smnetDrill.setModified(new Date(androidDrill.getModified().getMillis()));
		smnetDrill.setPageNumber(androidDrill.getPageNumber());
		smnetDrill.setDone(androidDrill.isDone());
	
		return smnetDrill;
	}
	
}
