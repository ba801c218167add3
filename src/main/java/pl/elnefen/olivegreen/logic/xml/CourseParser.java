/*
 * Imports one course archive into the local database as a background task. doInBackground opens
 * the archive and runs parse inside a single database transaction. parse first reads course.xml
 * into a course row, a tree row and a learned-course row. It then reads the matching toc file
 * twice: once to count pages and once to store each page, its item content and its tree node. The
 * fields depth, index, stack, subscribed and the current entities are shared across parse,
 * beginElement and endElement, and parse resets only some of them. Registered observers are
 * notified after each page, and getState and getTotal report progress.
 */
package pl.elnefen.olivegreen.logic.xml;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pl.elnefen.olivegreen.R;
import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.database.DMO;
import pl.elnefen.olivegreen.activity.util.Language;
import pl.elnefen.olivegreen.api.api.download.Observable;
import pl.elnefen.olivegreen.api.api.download.Observer;
import pl.elnefen.olivegreen.dao.CourseDao;
import pl.elnefen.olivegreen.dao.LearnedCourseDao;
import pl.elnefen.olivegreen.dao.PageDao;
import pl.elnefen.olivegreen.dao.TreeDao;
import pl.elnefen.olivegreen.dao.TreeNodeDao;
import pl.elnefen.olivegreen.dao.UserDao;
import pl.elnefen.olivegreen.model.api.course.enums.CourseType;
import pl.elnefen.olivegreen.model.api.course.enums.LevelType;
import pl.elnefen.olivegreen.model.api.course.enums.PageType;
import pl.elnefen.olivegreen.model.api.course.enums.TagType;
import pl.elnefen.olivegreen.model.api.course.enums.TocType;
import pl.elnefen.olivegreen.model.table.course.CourseEntity;
import pl.elnefen.olivegreen.model.table.course.PageEntity;
import pl.elnefen.olivegreen.model.table.course.TreeEntity;
import pl.elnefen.olivegreen.model.table.course.TreeNodeEntity;
import pl.elnefen.olivegreen.model.table.learn.LearnedCourseEntity;
import pl.elnefen.olivegreen.model.table.user.UserEntity;
import pl.elnefen.olivegreen.elnefen_old.data.io.storage.Storage2;

/**
 * The AsyncTask takes no input and returns nothing. Results go to the database, and progress is
 * exposed through the Observable callbacks and the getState and getTotal getters.
 */
public class CourseParser extends AsyncTask<Void, Integer, Void> implements
		Observable {

	/**
	 * The archive file path handed to Storage2.openArchive in doInBackground.
	 */
	protected final String path;
	public static final String XML_NAME = ".xml";
	public static final String COURSE_XML_NAME = "course" + XML_NAME;
	public static final String TOC_NAME = "toc";
	protected Storage2 storage;

	protected CourseParser(int taskId, String path) {
		this.path = path;
	}

	public CourseParser(String guid) {
		// The guid only chooses the archive path. parse reads the course identity from course.xml
		// inside that archive.
		this(R.id.requestCourseSubscribe, Storage2.getSmpakFilePath(guid));
	}

	DMO connection;

	@Override
	protected Void doInBackground(Void... params) {
		try {
			phase = 0;
			phaseChanged = true;
			long startTime = System.currentTimeMillis();
			// The transaction is opened before parse so that inserts made by parse, PageDao,
			// TreeNodeDao and ItemParser commit or roll back as one unit.
			DMO.db.beginTransaction();
			storage = new Storage2();
			// open archive
			storage.openArchive(path);
			// phase goes from 0 (opening the archive) to 1 (parsing) to 2 (parsing finished), and
			// phaseChanged is raised at each step for readers of these fields.
			phase = 1;
			phaseChanged = true;
			parse();
			phase = 2;
			phaseChanged = true;
			publishProgress(0, 3);
			// Marking success before endTransaction is what makes endTransaction commit instead of
			// roll back.
			DMO.db.setTransactionSuccessful();
			DMO.db.endTransaction();
			long stopTime = System.currentTimeMillis();

			long elapsedTime = stopTime - startTime;

			publishProgress(1, 3);
			// ANALYZE runs after the commit, outside the transaction, so SQLite's query-planner
			// statistics reflect the newly imported rows.
			DMO.db.execSQL("ANALYZE");
			publishProgress(2, 3);
			publishProgress(3, 3);
		} catch (EOFException ex) {
			ex.printStackTrace();
			DMO.db.endTransaction();
		} catch (Exception ex) {
			ex.printStackTrace();
			DMO.db.endTransaction();
		} finally {
			// close archive
			storage.closeArchive();
		}
		return null;
	}

	protected boolean phaseChanged;

	protected int phase;

	/**
	 * Each registered observer's update is called once per page element stored in the second toc
	 * pass.
	 */
	protected List<Observer> observers = new ArrayList<Observer>();
	/**
	 * Page numbers already inserted in this run. A page number that appears again in the toc gets
	 * another tree node but no second page row or item parse.
	 */
	private LinkedList<Integer> subscribed = new LinkedList<Integer>();

	/**
	 * notifies all registered observers
	 */
	@Override
	public void notifyObservers() {
		for (Observer observer : observers) {
			observer.update();
		}
	}

	@Override
	public void register(Observer observer) {
		observers.add(observer);
	}

	@Override
	public void unregister(Observer observer) {
		observers.remove(observer);
	}

	private int depth;
	private int total;
	int done;
	private String nodeName;
	private CourseEntity courseEntity = null;
	private PageEntity pageEntity = null;
	private TreeEntity treeEntity = null;
	private LearnedCourseEntity learnedCourseEntity = null;
	/**
	 * Tree nodes whose start tag has been seen but whose end tag has not. They wait here for their
	 * right value before being inserted.
	 */
	private Stack<TreeNodeEntity> stack = new Stack<TreeNodeEntity>();
	/**
	 * A single counter shared by left and right values, so lt and rt form nested-set intervals
	 * across the whole toc.
	 */
	private int index = 0;
	private final Stack<Integer> parents = new Stack<Integer>();

	/**
	 * parse course file
	 */
	protected CourseEntity parse() throws Exception {
		InputStream is = null;
		SparseArray<Integer> id_course = new SparseArray<Integer>();
		DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
		try {

			// reset
			nodeName = "";
			depth = 1;
			parents.clear();

			// try to read course
			byte[] courseBytes = storage.getAsBytes(COURSE_XML_NAME);
			is = new ByteArrayInputStream(courseBytes);
			// skip the byte order mark
			is.skip(3);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, "UTF8");

			LinkedList<CourseEntity> courseEntities = new LinkedList<CourseEntity>();
			// An existing row found for this fixed identifier is reused, so its fields are
			// overwritten by the values read below.
			courseEntities = new CourseDao().select(MyApp.context(), "ca4f8ce2-34e1-4b4f-8e03-9bb08a224539");
			if (courseEntities.isEmpty())
				courseEntity = new CourseEntity();
			else
				courseEntity = courseEntities.getFirst();

			treeEntity = new TreeEntity();
			// Only the toc start tag and text events are handled, and each text event is matched
			// against the most recent start tag name.
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					nodeName = xpp.getName();
					if (TOC_NAME.equals(nodeName)) {
						String val = xpp.getAttributeValue(null, "id");
						// The toc number later chooses which toc file to read. A missing id
						// attribute makes parseInt throw and aborts the import.
						treeEntity.setNumber(Integer.parseInt(val));
						val = xpp.getAttributeValue(null, "guid");
						treeEntity.setGuid(val);
						val = xpp.getAttributeValue(null, "type");
						treeEntity.setType(TocType.fromString(val));
						val = xpp.getAttributeValue(null, "default");
						treeEntity.setDefault(Boolean.parseBoolean(val));
					}
					break;
				case XmlPullParser.TEXT:
					String val = xpp.getText();
					// fill in course columns
					if ("guid".equals(nodeName)) {
						courseEntity.setGuid(val);
						// Clearing the name makes only the first text event after a matched tag
						// count. Without it, whitespace text between elements would overwrite the
						// value, because end tags do not reset the name here.
						nodeName = null;
					} else if ("collection-guid".equals(nodeName)) {
						courseEntity.setCollectionGuid(val);
						nodeName = null;
					} else if ("collection-order".equals(nodeName)) {
						courseEntity.setCollectionOrder(Integer.parseInt(val));
						nodeName = null;
					} else if ("title".equals(nodeName)) {
						courseEntity.setTitle(val);
						nodeName = null;
					} else if ("title-prefix".equals(nodeName)) {
						courseEntity.setTitlePrefix(val);
						nodeName = null;
					} else if ("title-subtitle".equals(nodeName)) {
						courseEntity.setTitleSubtitle(val);
						nodeName = null;
					} else if ("type".equals(nodeName)) {
						courseEntity.setType(CourseType.fromString(val));
						nodeName = null;
					} else if ("version".equals(nodeName)) {
						// Only the part after the last dot is stored: "1.4.12" has its last dot at
						// 3, giving "12" and version 12. A value without a dot is parsed whole.
						int pos = val.lastIndexOf('.');
						if (pos > 0)
							val = val.substring(pos + 1);
						courseEntity.setVersion(Integer.parseInt(val));
						nodeName = null;
					} else if ("language-source".equals(nodeName)) {
						courseEntity.setLangSource(Language.fromString(val));
						nodeName = null;
					} else if ("language-taught".equals(nodeName)) {
						courseEntity.setLangTaught(Language.fromString(val));
						nodeName = null;
					} else if ("default-pages-per-day".equals(nodeName)) {
						courseEntity.setDefaultPagesPerDay(Integer.parseInt(val));
						nodeName = null;
					} else if ("default-lessons-per-day".equals(nodeName)) {
						courseEntity.setDefLessonsPerDay(Integer.parseInt(val));
						nodeName = null;
					} else if ("author".equals(nodeName)) {
						courseEntity.setAuthor(val);
						nodeName = null;
					} else if ("translator".equals(nodeName)) {
						courseEntity.setTranslator(val);
						nodeName = null;
					} else if ("rights-owner".equals(nodeName)) {
						courseEntity.setRightsOwner(val);
						nodeName = null;
					} else if ("create-date".equals(nodeName)) {
						courseEntity.setCreateDate(formatter.parseDateTime(val));
						nodeName = null;
					}

					// fill in treeEntity columns
					if (TOC_NAME.equals(nodeName)) {
						treeEntity.setName(val);
						nodeName = null;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				eventType = xpp.next();
			}

			courseEntity.setModified(0L);
			courseEntity.setBaseCourseId(0);

			try {
				// If the insert throws, for example on a reused row, the row is updated instead
				// and the update result is only logged.
				courseEntity.setId((int) new CourseDao().insert(MyApp.context(), courseEntity));
			} catch (Exception ex) {
				Log.d("update", Boolean.toString(new CourseDao().update(MyApp.context(), courseEntity)));
			}
			
			// fill in treeEntity columns
			treeEntity.setCourseId(courseEntity.getId());
			new TreeDao().insert(MyApp.context(), treeEntity);
		
			learnedCourseEntity = new LearnedCourseEntity();
			learnedCourseEntity.setCourseId(courseEntity.getId());
			learnedCourseEntity.setPagesPerDay(courseEntity.getDefaultPagesPerDay());
			learnedCourseEntity.setTreeNumber(treeEntity.getNumber());
			learnedCourseEntity.setRequestedFI(LearnedCourseEntity.DEFAULT_REQUETED_FI);
			
			learnedCourseEntity.setModified(new DateTime());
			learnedCourseEntity.setRevision(0);
			
			// The learned course belongs to the first user returned. With no users, no user id is
			// set.
			LinkedList<UserEntity> userEntitiesList = new UserDao().select(MyApp.context());
			if (!userEntitiesList.isEmpty())
				learnedCourseEntity.setUserId(userEntitiesList.getFirst().getId());
			
			learnedCourseEntity.setLastSynchronized(0L);
			
			// A failing learned-course insert is ignored, and the import continues with the table
			// of contents.
			try {
				new LearnedCourseDao().insert(MyApp.context(), learnedCourseEntity);
			} catch (Exception ex) {
			}

			// try to read the table of contents
			byte[] tocBytes = storage.getAsBytes(TOC_NAME +  treeEntity.getNumber() + XML_NAME);
			is = new ByteArrayInputStream(tocBytes);
			// skip the byte order mark
			is.skip(3);
			XmlPullParserFactory tocFactory = XmlPullParserFactory.newInstance();
			tocFactory.setNamespaceAware(false);
			XmlPullParser tocXpp = tocFactory.newPullParser();
			tocXpp.setInput(is, "UTF8");

			// first pass: count pages
			eventType = tocXpp.getEventType();
			total = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					nodeName = tocXpp.getName();

					if ("page".equals(nodeName)) {
						++total;
					}

					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				eventType = tocXpp.next();
			}
			publishProgress(0, total, 0); 
			// reset on a ByteArrayInputStream with no mark rewinds to the start. The byte order
			// mark must then be skipped again before re-reading.
			is.reset();
			is.skip(3);
			tocXpp.setInput(is, "UTF8");

			// second pass: store pages and tree nodes
			eventType = tocXpp.getEventType();
			done = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					nodeName = tocXpp.getName();

					if ("page".equals(nodeName)) {
						// The page and its tree node are created at the start tag, so child pages
						// nested inside it are numbered after it.
						beginElement(tocXpp);
						++done;
						notifyObservers();
					}

					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					nodeName = tocXpp.getName();
					// Each page end tag pops the node opened by its start tag. Balanced XML keeps
					// the stack and the index counter consistent.
					if ("page".equals(nodeName)) {
						endElement(tocXpp);
					}
					nodeName = null;
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				eventType = tocXpp.next();
			}

			return courseEntity;

		} finally {
			if (is != null) {
				is.close();
			}
		}

	}

	/**
	 * Builds the page entity for the current page start tag. On the first occurrence of its number
	 * it also stores the page and its item content. It always opens a tree node.
	 */
	protected void beginElement(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		String val;
		pageEntity = new PageEntity();
		pageEntity.setCourseId(courseEntity.getId());
		// This local value shadows the depth field. The parser depth is used only for the node
		// depth below.
		int depth = parser.getDepth();
		val = parser.getAttributeValue(null, "id");
		Integer number = Integer.parseInt(val);
		pageEntity.setNumber(number);

		// Optional attributes are applied only when present, so an absent attribute leaves the
		// entity's default.
		if (!subscribed.contains(number)) {

			val = parser.getAttributeValue(null, "type");
			if (val != null) {
				pageEntity.setType(PageType.fromString(val));
			}

			val = parser.getAttributeValue(null, "content-type");
			if (val != null) {
				pageEntity.setContentType(val);
			}

			val = parser.getAttributeValue(null, "name");
			if (val != null) {
				pageEntity.setName(val);
			}

			val = parser.getAttributeValue(null, "tag");
			if (val != null) {
				pageEntity.setTag(TagType.fromString(val));
			}

			val = parser.getAttributeValue(null, "locked-by");
			if (val != null) {
				pageEntity.setLockedBy(Integer.parseInt(val));
			}

			val = parser.getAttributeValue(null, "level");
			if (val != null) {
				pageEntity.setLevel(LevelType.fromString(val));
			}

			val = parser.getAttributeValue(null, "keywords");
			if (val != null) {
				pageEntity.setKeywords(val);
			}

			val = parser.getAttributeValue(null, "disabled");
			if (val != null) {
				pageEntity.setDisabled(Boolean.parseBoolean(val));
			}

			pageEntity.setModified(new DateTime());

			new PageDao().insert(MyApp.context(), pageEntity);
			subscribed.add(pageEntity.getNumber());

			// Page 42 gives "item00042.xml". A null stream means the archive has no item file, and
			// the page keeps no content row.
			InputStream is = storage.getAsStream(ItemParser.getXmlName(pageEntity
					.getNumber()));

			if (is != null) {
				 ItemParser itemParser = new ItemParser();
				 // A new ItemParser is used per page, so its course and page fields never carry
				 // over between pages.
				 itemParser.parse(is, pageEntity.getCourseId(),
				 pageEntity.getNumber());
				 is.close();
			}

		}

		TreeNodeEntity treeNodeEntity = new TreeNodeEntity();
		treeNodeEntity.setTreeNumber(treeEntity.getNumber());
		treeNodeEntity.setCourseId(courseEntity.getId());
		treeNodeEntity.setPageNumber(pageEntity.getNumber());
		// Nested-set numbering: a page with one child gets lt 1, the child gets lt 2 and rt 3, and
		// the parent closes with rt 4.
		treeNodeEntity.setLt(++index);
		// A page element at parser depth 2 is stored with depth 1.
		treeNodeEntity.setDepth(depth - 1);

		stack.push(treeNodeEntity);
	}

	private void endElement() {
    	// The node is inserted only here, once its right value is known. An end tag with no open
    	// node makes pop throw EmptyStackException.
    	TreeNodeEntity treeNodeEntity = stack.pop();
    	treeNodeEntity.setRt(++index);
		new TreeNodeDao().insert(MyApp.context(), treeNodeEntity);
    }

	protected void endElement(XmlPullParser parser) {
		endElement();
		// The depth field can only decrease, here, when the parser has moved above it.
		if (parser.getDepth() < depth) {
			--depth;
		}
	}

	/**
	 * Returns the number of page start tags processed so far in the second pass, out of getTotal.
	 */
	public int getState() {
		return done;
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

}
