/*
 * Builds the synchronization XML for one course by opening a generator, adding every item each DAO
 * returns for the given date, and returning the generator's output stream. Course-structure
 * entities (course, tree, page, page content, page interaction) are written only when the context
 * allows GENERATING_XML_COURSE, while the learner-side DAOs are always read. Elements appear in
 * the order of the addAll calls.
 */
package net.elnefen.common.synchronization;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

import javax.xml.transform.TransformerConfigurationException;

import net.elnefen.common.synchronization.daos.SynchronizableDao;
import net.elnefen.common.synchronization.generators.SynchronizationXmlGenerator;
import net.elnefen.common.synchronization.model.SynchroStateEnum;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.SAXException;

public class SynchronizablesManager {

  private SynchronizationContext context;

  public SynchronizablesManager(SynchronizationContext context) {
    this.context = context;
  }

  public ByteArrayOutputStream getSynchronizables(Date d) throws TransformerConfigurationException, SAXException {

    SynchronizationXmlGenerator generator = new SynchronizationXmlGenerator(context);
    generator.start();

    // The course element is opened under the context's GUID and is closed by endCourse before end
    // closes the document.
    generator.startCourse(context.getString(SynchronizationContext.CONTEXT_GUID));
    // Per SynchronizationContext, this is false only when the platform is the Android device and
    // the user does not own the course.
    if (context.isSynchronizable(SynchroStateEnum.GENERATING_XML_COURSE)) {
      addAll(generator, context.getDaoProvider().getCourseDao(), d);
      addAll(generator, context.getDaoProvider().getTreeDao(), d);
      addAll(generator, context.getDaoProvider().getPageDao(), d);
      addAll(generator, context.getDaoProvider().getPageContentDao(), d);
      addAll(generator, context.getDaoProvider().getPageInteractionDao(), d);
    }
    addAll(generator, context.getDaoProvider().getTreeNodeDao(), d);
    addAll(generator, context.getDaoProvider().getFileDao(), d);
    addAll(generator, context.getDaoProvider().getLearnedCourseDao(), d);
    addAll(generator, context.getDaoProvider().getLearnedPageDao(), d);
    addAll(generator, context.getDaoProvider().getRepetitionDao(), d);
    addAll(generator, context.getDaoProvider().getDrillDao(), d);
    addAll(generator, context.getDaoProvider().getNoteDao(), d);
    addAll(generator, context.getDaoProvider().getLearnedCourseConfigDao(), d);
    addAll(generator, context.getDaoProvider().getCalendarDayDao(), d);
    generator.endCourse();

    generator.end();
    return generator.getOutputStream();
  }

  /**
   * Passes each item to the generator in list order; a null list adds nothing, and a SAXException
   * from the generator aborts the whole export.
   */
  public void addAll(SynchronizationXmlGenerator generator, SynchronizableDao<? extends Synchronizable> dao, Date d)
    throws SAXException {
    List<? extends Synchronizable> list = dao.getSynchronizables(d, context);
    if (list != null) {
      for (Synchronizable synchronizable : list) {
        generator.addElement(synchronizable);
      }
    }
  }
}
