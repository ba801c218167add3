/*
 * Synchronizes the per-user learned-course record, which holds progress such as revision, last
 * page, selected unit and an optimization record. An incoming item with a clear date triggers
 * reset inside getLocal before the local record is read. That reset deletes repetitions, drills
 * and learned pages up to that date and zeroes the course progress. update skips such items, so
 * the cleared state is what remains. Conversions in both directions also re-encode the
 * optimization record between the synchronization format and the local Android format.
 */
package pl.elnefen.olivegreen.api.synchronization.dao;

import android.util.Log;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.algorithm.model.OptimizationRecord;
import net.elnefen.common.algorithm.record.RecordDataFactory;
import net.elnefen.common.algorithm.record.RecordDeserializer;
import net.elnefen.common.algorithm.record.RecordSerializer;
import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.LearnedCourseDao;
import net.elnefen.common.synchronization.model.LearnedCourse;
import net.elnefen.common.synchronization.model.SynchronizableLearnedCourse;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.dao.DrillDao;
import pl.elnefen.olivegreen.dao.LearnedPageDao;
import pl.elnefen.olivegreen.dao.RepetitionDao;
import pl.elnefen.olivegreen.logic.learn.AndroidRecordDataFactory;
import pl.elnefen.olivegreen.logic.learn.SynchronizationRecordDataFactory;
import pl.elnefen.olivegreen.model.table.learn.LearnedCourseEntity;

public class LearnedCourseDaoSynch implements LearnedCourseDao {

	@Override
	public void add(SynchronizableLearnedCourse item, SynchronizationContext context) {
		long id;
		// The converter takes only the user id from the context; the course id comes from the
		// item.
		LearnedCourseEntity entity = smnetLearnedCourseToAndroid(item, context.getUserId());
		// New rows start with lastSynchronized set to 0.
		entity.setLastSynchronized(0L);
		id = new pl.elnefen.olivegreen.dao.LearnedCourseDao().insert(MyApp.context(), entity);
		Log.d("SynchLearnedCourse", "add "+id);
	}

	@Override
	public SynchronizableLearnedCourse getLocal(SynchronizableLearnedCourse item, SynchronizationContext context) {

		// The reset runs before the select below, so the record returned already shows the cleared
		// progress.
		if(item.getClearDate() != null) 
			reset(item.getClearDate(), context);
		
		SynchronizableLearnedCourse remoteLearnedCourse;
		LinkedList<LearnedCourseEntity> androidLearnedCourses;
		
		androidLearnedCourses = new pl.elnefen.olivegreen.dao.LearnedCourseDao().select(MyApp.context(), context.getCourseId(), context.getUserId());

		if (!androidLearnedCourses.isEmpty()) {
			Log.d("SynchLearnedCourse", "getLocal notEmpty");
			// Only the first matching row is used, and null is returned when the user has no
			// record for this course.
			remoteLearnedCourse = androidToSmnetLearnedCourse(androidLearnedCourses.getFirst());	
		} else{
			Log.d("SynchLearnedCourse", "getLocal Empty");
			remoteLearnedCourse = null;
		}

		return remoteLearnedCourse;
	}

	@Override
	public List<SynchronizableLearnedCourse> getSynchronizables(Date date, SynchronizationContext context) {
		LinkedList<LearnedCourseEntity> androidLearnedCourses;
		List<SynchronizableLearnedCourse> remoteLearnedCourses;

		// Selects rows changed since the given date, passed as a Joda DateTime with the same
		// milliseconds.
		androidLearnedCourses = new pl.elnefen.olivegreen.dao.LearnedCourseDao().getSynchronizables(MyApp.context(), context.getCourseId(), context.getUserId(), new DateTime(date.getTime()));

		if (!androidLearnedCourses.isEmpty()) {
			remoteLearnedCourses = new LinkedList<SynchronizableLearnedCourse>();
			for (LearnedCourseEntity entity : androidLearnedCourses) {
				remoteLearnedCourses.add(androidToSmnetLearnedCourse(entity));
				
			}
			Log.d("SynchLearnedCourse", "getSynchronizables notEmpty");
		} else{
			Log.d("SynchLearnedCourse", "getSynchronizables Empty");
			// An empty result gives null, not an empty list.
			remoteLearnedCourses = null;
		}

		return remoteLearnedCourses;
	}

	@Override
	public void update(SynchronizableLearnedCourse item, SynchronizationContext context) {
		// Items carrying a clear date are left to the reset done in getLocal and are not written
		// here.
		if(item.getClearDate() == null) {
			// The row to update is picked by the context's course and user ids, not by the
			// converted entity's ids.
			boolean isUpdated = new pl.elnefen.olivegreen.dao.LearnedCourseDao().update(MyApp.context(), smnetLearnedCourseToAndroid(item, context.getUserId()), context.getCourseId(), context.getUserId());
			Log.d("SynchLearnedCourse", "update "+isUpdated);
		}
	}

	private LearnedCourseEntity smnetLearnedCourseToAndroid(SynchronizableLearnedCourse smnetLearnedCourse, int userId){
		LearnedCourseEntity androidLearnedCourse = new LearnedCourseEntity();
		
		androidLearnedCourse.setCourseId(SynchUtil.getId(smnetLearnedCourse.getCourseId()));
		androidLearnedCourse.setModified(smnetLearnedCourse.getModified().getTime());
		androidLearnedCourse.setRevision(smnetLearnedCourse.getRevision());
		androidLearnedCourse.setUserId(userId);
		androidLearnedCourse.setLastPageNum(smnetLearnedCourse.getLastPageNumber());
		androidLearnedCourse.setSelectedUnitNumber(smnetLearnedCourse.getSelectedUnitNumber());
		
		// Convert the optimization record from the synchronization format to the local one
		RecordDataFactory dataFactory = new SynchronizationRecordDataFactory();
		RecordDeserializer deserializer = dataFactory.createDeserializer();
		// A null record in the item clears the local one. Otherwise the local column receives
		// bytes in the Android format.
		if(smnetLearnedCourse.getOptRec() != null){
			// getBytes uses the platform default charset, the same one the new String call in
			// androidToSmnetLearnedCourse uses.
			OptimizationRecord optRecord = deserializer.deserialize(smnetLearnedCourse.getOptRec().getBytes());
			
			RecordDataFactory anDataFactory = new AndroidRecordDataFactory();
			RecordSerializer anSerializer = anDataFactory.createSerializer();

			byte[] serializedRecord = anSerializer.serialize(optRecord);
			androidLearnedCourse.setOptRec(serializedRecord);
		}else{
			androidLearnedCourse.setOptRec(null);
		}
		
		return androidLearnedCourse;
	}
	
	private SynchronizableLearnedCourse androidToSmnetLearnedCourse(LearnedCourseEntity androidLearnedCourse) {
		SynchronizableLearnedCourse smnetLearnedCourse = new LearnedCourse();
		
		smnetLearnedCourse.setCourseId(SynchUtil.getGuid(androidLearnedCourse.getCourseId()));
		smnetLearnedCourse.setModified(new Date(androidLearnedCourse.getModified().getMillis()));
		smnetLearnedCourse.setLastPageNumber(androidLearnedCourse.getLastPageNum());
		
		RecordDataFactory anDataFactory = new AndroidRecordDataFactory();
		RecordDeserializer deserializer = anDataFactory.createDeserializer();
		// The stored bytes are decoded in the Android format and then re-encoded in the
		// synchronization format.
		OptimizationRecord optRecord = deserializer.deserialize(androidLearnedCourse.getOptRec());
		
		RecordDataFactory dataFactory = new SynchronizationRecordDataFactory();
		RecordSerializer serializer = dataFactory.createSerializer();
		byte[] serializedRecord = serializer.serialize(optRecord);
		
		// The serialized bytes become a String through the platform default charset.
		smnetLearnedCourse.setOptRec(new String(serializedRecord));
		smnetLearnedCourse.setRevision(androidLearnedCourse.getRevision());
		smnetLearnedCourse.setSelectedUnitNumber(androidLearnedCourse.getSelectedUnitNumber());
	
		return smnetLearnedCourse;
	}
	
	// Deletes local learning data up to the clear date and resets the current course's progress
	private void reset(Date clearDate, SynchronizationContext context) {
		Log.d("clearDate", clearDate.toString());
		// These deletes receive only the clear date; no course or user id is passed, and each
		// result is just logged.
		Log.d("Repetition", ""+new RepetitionDao().delete(MyApp.context(), clearDate));
		Log.d("Drill", ""+new DrillDao().delete(MyApp.context(), clearDate));
		Log.d("LearnedPage", ""+new LearnedPageDao().delete(MyApp.context(), clearDate));
		
		LinkedList<LearnedCourseEntity> learnedCourseEntityList = new pl.elnefen.olivegreen.dao.LearnedCourseDao().select(MyApp.context(), context.getCourseId(), context.getUserId());
		// Nothing is reset when the user has no record for the course.
		if(!learnedCourseEntityList.isEmpty()) {
			LearnedCourseEntity learnedCourseEntity = learnedCourseEntityList.getFirst();
			learnedCourseEntity.setRevision(0);
			learnedCourseEntity.setOptRec(null);
			learnedCourseEntity.setTodayDone(0);
			learnedCourseEntity.setLastPageNum(0);
			learnedCourseEntity.setSelectedUnitNumber(0);
			learnedCourseEntity.setToday(0);
			learnedCourseEntity.setModified(0L);
			// modified is zeroed, while lastSynchronized takes DateUtil.minDate() rather than the
			// 0 that add uses.
			learnedCourseEntity.setLastSynchronized(DateUtil.minDate());
			Log.d("LearnedCourse", ""+new pl.elnefen.olivegreen.dao.LearnedCourseDao().update(MyApp.context(), learnedCourseEntity, context.getCourseId(), context.getUserId()));
		}
	}
	
}
