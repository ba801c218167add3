/*
 * Moves learned-page records, keyed by user, course and page number, between the synchronization
 * library and the local LearnedPageDao. add and update write a converted incoming page. getLocal
 * returns the first local page matching the item's page number, and getSynchronizables returns
 * local pages changed since a date; both use null to mean none. Course and user ids for incoming
 * pages come from the context rather than the item.
 */
package pl.elnefen.olivegreen.api.synchronization.dao;

import android.util.Log;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.LearnedPageDao;
import net.elnefen.common.synchronization.model.LearnedPage;
import net.elnefen.common.synchronization.model.SynchronizableLearnedPage;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.model.table.learn.LearnedPagesEntity;

public class LearnedPageDaoSynch implements LearnedPageDao {

	@Override
	public void add(SynchronizableLearnedPage item, SynchronizationContext context) {
		long id;
		id = new pl.elnefen.olivegreen.dao.LearnedPageDao().insert(MyApp.context(), smnetLearnedPageToAndroid(item, context));
		Log.d("SynchLearnedPage", "add "+id);
	}

	@Override
	public SynchronizableLearnedPage getLocal(SynchronizableLearnedPage item, SynchronizationContext context) {
		SynchronizableLearnedPage synchLearnedPage;
		LinkedList<LearnedPagesEntity> androidLearnedPages;
		
		// The lookup uses the context's course and user ids with the item's page number. Only the
		// first match is returned.
		androidLearnedPages = new pl.elnefen.olivegreen.dao.LearnedPageDao().select(MyApp.context(), context.getCourseId(), context.getUserId(), item.getPageNumber());

		if (!androidLearnedPages.isEmpty()) {
			Log.d("SynchLearnedPage", "getLocal notEmpty");
			synchLearnedPage = androidToSmnetLearnPage(androidLearnedPages.getFirst());
		} else{
			Log.d("SynchLearnedPage", "getLocal Empty");
			synchLearnedPage = null;
		}

		return synchLearnedPage;
	}

	@Override
	public List<SynchronizableLearnedPage> getSynchronizables(Date date, SynchronizationContext context) {
		LinkedList<LearnedPagesEntity> androidLearnedPages;
		List<SynchronizableLearnedPage> synchLearnedPages;

		// The java.util.Date is passed as a Joda DateTime with the same milliseconds.
		androidLearnedPages = new pl.elnefen.olivegreen.dao.LearnedPageDao().getSynchronizables(MyApp.context(), context.getCourseId(), context.getUserId(), new DateTime(date.getTime()));

		if (!androidLearnedPages.isEmpty()) {
			synchLearnedPages = new LinkedList<SynchronizableLearnedPage>();
			for (LearnedPagesEntity learnPage : androidLearnedPages) {
					synchLearnedPages.add(androidToSmnetLearnPage(learnPage));
			}
			Log.d("SynchLearnedPage", "getSynchronizables notEmpty");
		} else{
			Log.d("SynchLearnedPage", "getSynchronizables Empty");
			// No changed pages gives null instead of an empty list.
			synchLearnedPages = null;
		}

		return synchLearnedPages;
	}

	@Override
	public void update(SynchronizableLearnedPage item, SynchronizationContext context) {
		// The update result is only logged.
		boolean isUpdated = new pl.elnefen.olivegreen.dao.LearnedPageDao().update(MyApp.context(), smnetLearnedPageToAndroid(item, context));
		Log.d("SynchLearnedPage", "update "+isUpdated);
	}
	
	
	private LearnedPagesEntity smnetLearnedPageToAndroid(SynchronizableLearnedPage synchLearnedPage, SynchronizationContext synchronizationContext){
		// The constructor receives user id, course id and page number. The course id is the
		// context's local id; the item's own course id is not read.
		LearnedPagesEntity androidLearnPage = new LearnedPagesEntity(synchronizationContext.getUserId(), synchronizationContext.getCourseId(), synchLearnedPage.getPageNumber());
		
		// The date is stored through DateUtil.toDays, while modified is kept as a Joda DateTime
		// with the same milliseconds.
		androidLearnPage.setDate(DateUtil.toDays(new DateTime(synchLearnedPage.getDate().getTime())));
		androidLearnPage.setModified(new DateTime(synchLearnedPage.getModified().getTime()));
		androidLearnPage.setUserId(synchronizationContext.getUserId());
		
		return androidLearnPage;
	}
	
	/**
	 * Reverses smnetLearnedPageToAndroid without a user id. The course id goes through
	 * SynchUtil.getGuid and the stored day value through DateUtil.fromDays.
	 */
	private SynchronizableLearnedPage androidToSmnetLearnPage(LearnedPagesEntity androidLearnedPage) {
		SynchronizableLearnedPage synchLearnedPage = new LearnedPage();
		
		synchLearnedPage.setCourseId(SynchUtil.getGuid(androidLearnedPage.getCourseId()));
		synchLearnedPage.setDate(new Date(DateUtil.fromDays(androidLearnedPage.getDate()).getMillis()));
		synchLearnedPage.setModified(new Date(androidLearnedPage.getModified().getMillis()));
		synchLearnedPage.setPageNumber(androidLearnedPage.getPageNumber());
	
		return	synchLearnedPage;	
	}

}
