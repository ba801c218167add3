/*
 * Connects page content of the synchronization library to the local page-content entity. add and
 * update do nothing, and getLocal and getSynchronizables return null, so no page content is read
 * or written through the interface methods. The two private converters map question, answer,
 * titles, page number and modified date between the library PageContent and the local
 * PageContentEntity.
 */
package pl.elnefen.olivegreen.api.synchronization.dao;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.PageContentDao;
import net.elnefen.common.synchronization.model.PageContent;
import net.elnefen.common.synchronization.model.SynchronizablePageContent;

import pl.elnefen.olivegreen.model.table.course.PageContentEntity;

public class PageContentDaoSynch implements PageContentDao {

	@Override
	public void add(SynchronizablePageContent item, SynchronizationContext context) {
		
	}

	@Override
	public SynchronizablePageContent getLocal(SynchronizablePageContent item, SynchronizationContext context) {
		return null;
	}

	@Override
	public List<SynchronizablePageContent> getSynchronizables(Date date, SynchronizationContext context) {
		return null;
	}

	@Override
	public void update(SynchronizablePageContent item, SynchronizationContext context) {
		
	}
	
	/**
	 * The course id is taken from the context as the local integer id; the item's own course id is
	 * not read. The modified date is passed as its millisecond value.
	 */
	private PageContentEntity smnetPageContentToAndroid(SynchronizablePageContent synchPageContent, SynchronizationContext synchronizationContext){
		PageContentEntity pageContent = new PageContentEntity();
		
		pageContent.setAnswer(synchPageContent.getAnswer());
		pageContent.setChapterTitle(synchPageContent.getChapterTitle());
		pageContent.setCourseId(synchronizationContext.getCourseId());
		pageContent.setLessonTitle(synchPageContent.getLessonTitle());
		pageContent.setModified(synchPageContent.getModified().getTime());
		pageContent.setPageNumber(synchPageContent.getPageNumber());
		pageContent.setQuestion(synchPageContent.getQuestion());
		pageContent.setQuestionTitle(synchPageContent.getQuestionTitle());
		
		return pageContent;
	}
	
	/**
	 * The local integer course id becomes the library form through SynchUtil.getGuid. The Joda
	 * modified time becomes a java.util.Date with the same milliseconds, so it must be non-null.
	 */
	private SynchronizablePageContent androidToSmnetPageContent(PageContentEntity androidPageContent) {
		SynchronizablePageContent pageContent = new PageContent();
		
		pageContent.setAnswer(androidPageContent.getAnswer());
		pageContent.setChapterTitle(androidPageContent.getChapterTitle());
		pageContent.setCourseId(SynchUtil.getGuid(androidPageContent.getCourseId()));
		pageContent.setLessonTitle(androidPageContent.getLessonTitle());
		pageContent.setModified(new Date(androidPageContent.getModified().getMillis()));
		pageContent.setPageNumber(androidPageContent.getPageNumber());
		pageContent.setQuestion(androidPageContent.getQuestion());
		pageContent.setQuestionTitle(androidPageContent.getQuestionTitle());
		
		return pageContent;	
	}
}
