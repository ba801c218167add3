/*
 * Maps course pages between the shared synchronization model and the app's local PageEntity rows,
 * as a PageDao implementation. The four interface methods take a page and a SynchronizationContext
 * but do no work: add and update return without effect, and both queries return null. The private
 * converters hold the field mapping in each direction. Course identity is taken from the context
 * going in, and goes through SynchUtil.getGuid coming out.
 */
package pl.elnefen.olivegreen.api.synchronization.dao;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.PageDao;
import net.elnefen.common.synchronization.model.Page;
import net.elnefen.common.synchronization.model.SynchronizablePage;

import pl.elnefen.olivegreen.model.api.course.enums.PageType;
import pl.elnefen.olivegreen.model.table.course.PageEntity;

public class PageDaoSynch implements PageDao {

    @Override
    public void add(SynchronizablePage synchronizablePage, SynchronizationContext synchronizationContext) {

    }

    /**
     * Returns null for every input, so no local counterpart of a page is ever reported.
     */
    @Override
    public SynchronizablePage getLocal(SynchronizablePage synchronizablePage, SynchronizationContext synchronizationContext) {
        return null;
    }

    /**
     * Returns null rather than a list, whatever the date.
     */
    @Override
    public List<SynchronizablePage> getSynchronizables(Date date, SynchronizationContext synchronizationContext) {
        return null;
    }

    @Override
    public void update(SynchronizablePage synchronizablePage, SynchronizationContext synchronizationContext) {

    }

    private PageEntity smnetPageToAndroid(SynchronizablePage page, SynchronizationContext synchronizationContext){
        PageEntity pageEntity = new PageEntity();
        pageEntity.setContentType(page.getContentType());
        // The incoming page's own course id is ignored; the entity's course always comes from the
        // context.
        pageEntity.setCourseId(synchronizationContext.getCourseId());
        pageEntity.setKeywords(page.getKeywords());
        pageEntity.setLevel(page.getLevel());
        pageEntity.setLockedBy(page.getLockedBy());
        // page.getModified() must be non-null, or getTime() throws.
        pageEntity.setModified(page.getModified().getTime());
        pageEntity.setName(page.getName());
        pageEntity.setNumber(page.getNumber());
        pageEntity.setTag(page.getTag());
        // Only the type string is converted, through PageType.fromString; contentType, level and
        // tag are passed on as the page returns them.
        pageEntity.setType(PageType.fromString((page.getType())));
        pageEntity.setDisabled(page.isDisabled());
        return pageEntity;
    }

    /**
     * Reverse mapping: the entity's contentType, level, tag and type are written back as their
     * name() strings, and the modification time is rebuilt as a Date from its milliseconds.
     */
    private SynchronizablePage androidToSmnetPage(PageEntity pageEntity){
        SynchronizablePage page = new Page();
        page.setContentType(pageEntity.getContentType().name());
        page.setCourseId(SynchUtil.getGuid(pageEntity.getCourseId()));
        page.setDisabled(pageEntity.isDisabled());
        page.setKeywords(pageEntity.getKeywords());
        page.setLevel(pageEntity.getLevel().name());
        page.setLockedBy(pageEntity.getLockedBy());
        page.setModified(new Date(pageEntity.getModified().getMillis()));
        page.setName(pageEntity.getName());
        page.setNumber(pageEntity.getNumber());
        page.setTag(pageEntity.getTag().name());
        page.setType(pageEntity.getType().name());
        return page;
    }
}
