/*
 * Applies an incoming synchronization XML stream by reading it fully into memory and running one
 * parser per entity type over a fresh copy of those bytes. Course-structure parsers run only when
 * the context allows PARSING_XML_COURSE. Each parser hands parsed items back through notify, which
 * forwards them to the Synchronizer. The Synchronizer reports changes to this manager as an
 * Observer, setting dataUpdated, so this manager's own observers are notified at most once, after
 * all parsers finish. SynchroState moves through the parsing and writing phases for an optional
 * state observer.
 */
package net.elnefen.common.synchronization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;

import javax.xml.parsers.ParserConfigurationException;

import net.elnefen.common.synchronization.model.SynchroStateEnum;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.observers.SynchronizableObserver;
import net.elnefen.common.synchronization.parsers.CalendarDayParser;
import net.elnefen.common.synchronization.parsers.CourseParser;
import net.elnefen.common.synchronization.parsers.DrillParser;
import net.elnefen.common.synchronization.parsers.FileParser;
import net.elnefen.common.synchronization.parsers.LearnedCourseConfigParser;
import net.elnefen.common.synchronization.parsers.LearnedCourseParser;
import net.elnefen.common.synchronization.parsers.LearnedPageParser;
import net.elnefen.common.synchronization.parsers.NoteParser;
import net.elnefen.common.synchronization.parsers.PageContentParser;
import net.elnefen.common.synchronization.parsers.PageInteractionParser;
import net.elnefen.common.synchronization.parsers.PageParser;
import net.elnefen.common.synchronization.parsers.RepetitionParser;
import net.elnefen.common.synchronization.parsers.SynchronizationParser;
import net.elnefen.common.synchronization.parsers.TreeNodeParser;
import net.elnefen.common.synchronization.parsers.TreeParser;
import net.elnefen.common.synchronization.synchronizer.Synchronizer;
import net.elnefen.common.synchronization.synchronizer.state.SynchroState;

import org.xml.sax.SAXException;

public class SynchronizationManager extends Observable implements SynchronizableObserver, Observer {

  private SynchronizationContext context;
  private Synchronizer synchronizer;
  private SynchroState synchroState;

  /**
   * Cleared at the start of each synchronize and set by update whenever the synchronizer reports a
   * change.
   */
  private boolean dataUpdated;

  public SynchronizationManager(SynchronizationContext context) {
    // The cast hands the varargs constructor a null array, which it checks for, rather than an
    // array holding one null observer.
    this(context, (Observer[]) null);
  }

  public SynchronizationManager(SynchronizationContext context, Observer... observers) {
    this.context = context;
    this.synchronizer = new Synchronizer(context);
    // The field is always null during construction, so a fresh SynchroState is always created
    // here.
    if (synchroState == null) {
      synchroState = new SynchroState();
    }
    synchronizer.addObserver(this);
    if (observers != null)
      for (Observer observer : observers) {
        // These observers are registered on the synchronizer, not on this manager, so they hear
        // every synchronizer notification directly.
        synchronizer.addObserver(observer);
      }
  }

  /**
   * Replaces the SynchroState built by the delegated constructor with a new one that carries
   * stateObserver.
   */
  public SynchronizationManager(Observer stateObserver, SynchronizationContext context, Observer... observers) {
    this(context, observers);
    synchroState = new SynchroState();
    synchroState.addObserver(stateObserver);
  }

  public void synchronize(InputStream is) throws ParserConfigurationException, SAXException, IOException {
    dataUpdated = false;
    // The whole payload is buffered because each parser reads its stream to the end; every parse
    // below gets a new ByteArrayInputStream over the same bytes.
    byte[] bytes = bytes(is);
    if (context.isSynchronizable(SynchroStateEnum.PARSING_XML_COURSE)) {
      synchroState.setValue(SynchroStateEnum.PARSING_XML_COURSE);
      parse(new CourseParser(context), new ByteArrayInputStream(bytes));
      parse(new TreeParser(context), new ByteArrayInputStream(bytes));
      parse(new PageParser(context), new ByteArrayInputStream(bytes));
      parse(new PageContentParser(context), new ByteArrayInputStream(bytes));
      parse(new PageInteractionParser(context), new ByteArrayInputStream(bytes));
      parse(new TreeNodeParser(context), new ByteArrayInputStream(bytes));
    }
    // Parsers run one after another, each finishing the full document before the next starts; an
    // exception stops the sequence and skips the final notification.
    synchroState.setValue(SynchroStateEnum.PARSING_XML_LEARN);
    parse(new NoteParser(context), new ByteArrayInputStream(bytes));
    parse(new FileParser(context), new ByteArrayInputStream(bytes));
    parse(new LearnedCourseParser(context), new ByteArrayInputStream(bytes));
    parse(new LearnedPageParser(context), new ByteArrayInputStream(bytes));
    parse(new RepetitionParser(context), new ByteArrayInputStream(bytes));
    parse(new DrillParser(context), new ByteArrayInputStream(bytes));
    parse(new LearnedCourseConfigParser(context), new ByteArrayInputStream(bytes));
    parse(new CalendarDayParser(context), new ByteArrayInputStream(bytes));
    synchroState.setValue(SynchroStateEnum.WRITING);
    // Observers of this manager are notified only if the synchronizer signalled at least one
    // change during this run.
    if (dataUpdated) {
      setChanged();
      this.notifyObservers();
    }
  }

  @Override
  public void notify(Synchronizable synchronizable) {
    synchronizer.synchronize(synchronizable);
  }

  private void parse(SynchronizationParser parser, InputStream inputStream) throws ParserConfigurationException,
    SAXException, IOException {

    // Each new parser reports its items back to this manager, which routes them through notify.
    parser.setObserver(this);
    parser.parse(inputStream);
  }

  /**
   * Reads in 1024-byte chunks until read returns -1; the input stream is left open for the caller
   * to close.
   */
  private byte[] bytes(InputStream inStream) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] buff = new byte[1024];
    int read = -1;
    while ((read = inStream.read(buff)) != -1) {
      bos.write(buff, 0, read);
    }
    return bos.toByteArray();
  }

  @Override
  public void update(Observable observable, Object data) {
    // Called by the synchronizer, on which this manager registered itself in the constructor; the
    // observable and data arguments are ignored.
    dataUpdated = true;
  }

}
