/*
 * Builds the app's SQLite schema as SQL text and runs none of it. Each nested enum describes one
 * table. Its generateCreateTableStatement joins the column names with the shared type, constraint
 * and default fragments below to make a CREATE TABLE statement. Its generateIndexes returns CREATE
 * INDEX statements, or null when the table has no index. The class also keeps a mutable static
 * database path and fixed values: a database name, a version number and a null cursor factory. A
 * caller must run a table's CREATE TABLE before its indexes, because each index names that table.
 */
package pl.elnefen.olivegreen.activity.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Only static members and nested enums, so callers use the class without creating an instance.
 */
public class DbConfig {
	/**
	 * One value shared across the whole process. It is null until setPath runs, and each later
	 * call overwrites it.
	 */
	public static String dbPath;
	/**
	 * Stores the argument as given, null included, and does no check.
	 */
	public static void setPath(String path)
	{
		dbPath=path;
	}
	public static final String DATABASE_SMOG = "DATABASE_SMOG";
	public static final int dbDefaultVersion = 3;
	/**
	 * With Android's SQLite open APIs, a null factory means the default cursor implementation is
	 * used.
	 */
	public static final SQLiteDatabase.CursorFactory  dbDefaultCursorFactory = null;

	// table names -> TABLE_[table name]
	public static final String TABLE_USERS = "Users";
	/**
	 * These names go into the SQL unquoted, so each one must stay a valid bare identifier.
	 * Renaming one only changes statements built from then on, not tables that already exist.
	 */
	public static final String TABLE_ACCESS = "Access";
	public static final String TABLE_ACTIVATIONS = "Activations";
	public static final String TABLE_COURSES = "Courses";
	public static final String TABLE_DRILLS = "Drills";
	public static final String TABLE_LEARNED_COURSES = "LearnedCourses";
	public static final String TABLE_LEARNED_PAGES = "LearnedPages";
	public static final String TABLE_PAGES = "Pages";
	public static final String TABLE_PAGES_CONTENT = "PagesContent";
	public static final String TABLE_PAGES_INTERACTIONS = "PagesInteractions";
	public static final String TABLE_REPETITIONS = "Repetitions";
	public static final String TABLE_TREES = "Trees";
	public static final String TABLE_TREE_NODES = "TreeNodes";
	public static final String TABLE_USERS_SETTINGS = "UsersSettings";
	public static final String TABLE_VERSION = "Version";

	// columns types
	public static final String TEXT = " TEXT ";
	/**
	 * SQLite accepts these type names and maps them to affinities. BIGINT and SMALLINT take
	 * INTEGER affinity, FLOAT gets REAL, and BOOLEAN and DATE get NUMERIC. Size arguments such as
	 * (10,2) are ignored, so FLOAT10_2 does not round stored values.
	 */
	public static final String INTEGER = " INTEGER ";
	public static final String BIGINT = " BIGINT ";
	public static final String SMALLINT = " SMALLINT ";
	public static final String BOOLEAN = " BOOLEAN ";
	public static final String FLOAT = " FLOAT ";
	public static final String FLOAT10 = " FLOAT(10) ";
	public static final String FLOAT10_2 = " FLOAT(10,2) ";
	public static final String BLOB = " BLOB ";
	public static final String DATE = " DATE ";
	
	// columns constraints
	public static final String UNIQUE = " UNIQUE ";
	/**
	 * Each fragment carries its own padding spaces, so joining fragments needs no separator.
	 * AUTOINCREMENT has no padding and depends on PRIMARY_KEY before it and NOT_NULL after it.
	 * ON_CONFLICT followed by REPLACE_DEFAULT reads as "ON CONFLICT REPLACE DEFAULT x". Here
	 * REPLACE is the NOT NULL conflict algorithm and DEFAULT x is a separate clause, so SQLite
	 * stores x when NULL is inserted. With ROLLBACK, a NULL insert aborts and rolls back the open
	 * transaction.
	 */
	public static final String NOT_NULL = " NOT NULL ";
	public static final String ON = " ON ";
	public static final String ON_CONFLICT = " ON CONFLICT ";
	public static final String ROLLBACK = " ROLLBACK ";
	public static final String REPLACE_DEFAULT = " REPLACE DEFAULT ";
	public static final String PRIMARY_KEY = " PRIMARY KEY ";
	public static final String AUTOINCREMENT = "AUTOINCREMENT";
	
	// defaults
	public static final String ZERO = " 0 ";
	/**
	 * QUOTE is the empty SQL string literal and ZERO is the number 0. Each is meant to follow
	 * REPLACE_DEFAULT as the column default.
	 */
	public static final String QUOTE = " '' ";
	public static final String COMMA_TEXT = " ',' ";
	
	// sql command
	public static final String CREATE_INDEX = "CREATE INDEX ";
	
	
	/**
	 * Every table statement is sqlCmdStart + table + sqlCmdOpen + column list + sqlCmdEnd.
	 * sqlCmdOpen also opens an index's column list. COMMA has no spaces and is added after every
	 * column except the last, because a comma just before ")" is a syntax error.
	 */
	public static final String sqlCmdStart = "CREATE TABLE ";
	public static final String sqlCmdOpen = " (  ";
	public static final String sqlCmdEnd = ");";
	public static final String COMMA = ",";
	/**
	 * Columns of the Users table; the order of the constants matches the SQL column order.
	 */
	public enum TableUsersConfig {
		Id,
		Login,
		Token,
		Quality;
		/**
		 * Builds the statement; with spaces collapsed it starts "CREATE TABLE Users ( Id INTEGER
		 * PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT ROLLBACK,Login TEXT NOT NULL ON CONFLICT
		 * REPLACE DEFAULT '',..." and ends with "Quality SMALLINT NOT NULL ON CONFLICT REPLACE
		 * DEFAULT 0);".
		 */
		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			// INTEGER PRIMARY KEY makes Id an alias of the rowid. AUTOINCREMENT also keeps SQLite
			// from reusing the ids of deleted rows.
			creteStatement += Id.name() + INTEGER + PRIMARY_KEY + AUTOINCREMENT + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += Login.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Token.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			// Last column, so no trailing COMMA.
			creteStatement += Quality.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO;
			
			String createQuery = sqlCmdStart + TABLE_USERS + sqlCmdOpen  +
					creteStatement + sqlCmdEnd;
			return createQuery;
		}
		/**
		 * Returns null rather than an empty array. Every caller must check for null before
		 * looping, and the same holds for each enum here that returns null.
		 */
		public static String[] generateIndexes()
		{
			return null;
		}
	}
	/**
	 * Two columns, and the key is a single autoincrementing UserId.
	 */
	public enum TableAccessConfig {
		UserId,
		Content;
		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			// Same rowid-alias key as Users.Id, so an omitted UserId is generated.
			creteStatement += UserId.name() + INTEGER + PRIMARY_KEY + AUTOINCREMENT + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			// No default here, so a NULL Content rolls the transaction back instead of storing a
			// value.
			creteStatement += Content.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + ROLLBACK;
			
			String createQuery = sqlCmdStart + TABLE_ACCESS + sqlCmdOpen  +
					creteStatement + sqlCmdEnd;
			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}
	}
	/**
	 * Keyed by ProductId with one optional binary value per key.
	 */
	public enum TableActivationsConfig {
		ProductId,
		Fingerprint;
		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			// INTEGER PRIMARY KEY without AUTOINCREMENT: a caller may give its own id. If it
			// doesn't, SQLite picks one above the current maximum and may reuse freed ids.
			creteStatement += ProductId.name() + INTEGER + PRIMARY_KEY + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			// No NOT NULL and no default, so Fingerprint may be NULL.
			creteStatement += Fingerprint.name() + BLOB;
			
			String createQuery = sqlCmdStart + TABLE_ACTIVATIONS + sqlCmdOpen  +
					creteStatement + sqlCmdEnd;
			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}
	}
	/**
	 * The constants up to Modified are columns. ci1 is used only as an index name, so code that
	 * loops over values() to list columns must stop before it.
	 */
	public enum TableCoursesConfig {
		Id,
		Guid,
		BaseCourseId,
		CollectionGuid,
		CollectionOrder,
		Type,
		Version,
		Path,
		Title,
		TitlePrefix,
		TitleSubtitle,
		LangSource,
		LangTaught,
		CreateDate,
		Author,
		Translator,
		RightsOwner,
		DefaultPagesPerDay,
		DefaultLessonsPerDay,
		SubscribeDate,
		Modified,
		// indexes
		ci1;

		/**
		 * Joins twenty columns, Id through Modified, in enum order. Each one ends with COMMA
		 * except Modified.
		 */
		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += Id.name() + INTEGER + PRIMARY_KEY + AUTOINCREMENT + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			// NOT NULL uses ROLLBACK, but UNIQUE has no clause of its own, so a duplicate Guid
			// fails with SQLite's default ABORT.
			creteStatement += Guid.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + UNIQUE + COMMA;
			creteStatement += BaseCourseId.name() + SMALLINT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += CollectionGuid.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += CollectionOrder.name() + SMALLINT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Type.name() + SMALLINT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Version.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Path.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Title.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += TitlePrefix.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += TitleSubtitle.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += LangSource.name() + SMALLINT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += LangTaught.name() + SMALLINT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// No conflict clause or default, so an insert that leaves CreateDate out fails with
			// ABORT. The same holds for SubscribeDate and Modified.
			creteStatement += CreateDate.name() + BIGINT + NOT_NULL + COMMA;
			creteStatement += Author.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Translator.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += RightsOwner.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += DefaultPagesPerDay.name() + SMALLINT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += DefaultLessonsPerDay.name() + SMALLINT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += SubscribeDate.name() + BIGINT + NOT_NULL + COMMA;
			// Final column, no comma, before sqlCmdEnd closes the list.
			creteStatement += Modified.name() + BIGINT + NOT_NULL;
			
			String createQuery = sqlCmdStart + TABLE_COURSES + sqlCmdOpen  +
					creteStatement + sqlCmdEnd;
			
			return createQuery;
		}
		/**
		 * Wraps the single index statement in a one-element array.
		 */
		public static String[] generateIndexes()
		{
			String[] createIndexes = new String[]{
					generateIndex()
			};
			return createIndexes;
		}
		/**
		 * Yields "CREATE INDEX ci1 ON Courses ( Guid,CollectionGuid,CollectionOrder);".
		 * CollectionOrder is joined without .name(), but an enum's default toString returns the
		 * same text.
		 */
		private static String generateIndex()
		{
			return CREATE_INDEX + ci1.name() + ON + TABLE_COURSES + sqlCmdOpen +
					Guid.name() + COMMA + CollectionGuid.name() + COMMA + CollectionOrder + sqlCmdEnd;  
		}
	}
	/**
	 * Two columns, no primary key and no unique constraint, so the schema itself sets no limit on
	 * row count.
	 */
	public enum TableVersionConfig {
		Major,
		Minor;

		/**
		 * With spaces collapsed: "CREATE TABLE Version ( Major INTEGER NOT NULL ON CONFLICT
		 * REPLACE DEFAULT 0,Minor SMALLINT NOT NULL ON CONFLICT REPLACE DEFAULT 0);".
		 */
		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += Major.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Minor.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO;
			
			String createQuery = sqlCmdStart + TABLE_VERSION + sqlCmdOpen  +
					creteStatement + sqlCmdEnd;
			
			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}
	}
	/**
	 * The first six constants are columns. tni1 and tni2 are index names only and never appear as
	 * columns.
	 */
	public enum TableTreeNodesConfig {
		CourseId,
		TreeNumber,
		PageNumber,
		LT,
		RT,
		Depth,
		// indexes
		tni1,
		tni2;

		/**
		 * Three key columns roll back on NULL, and the three numeric ones default to 0. A
		 * table-level key then follows.
		 */
		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += CourseId.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += TreeNumber.name() + SMALLINT + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += PageNumber.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += LT.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += RT.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Depth.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// A table-level primary key after the last column, which is why Depth ends with COMMA.
			// It has no ON CONFLICT clause, so a duplicate (CourseId, TreeNumber, PageNumber)
			// fails with ABORT.
			creteStatement += PRIMARY_KEY + "(" + 
					CourseId.name() + COMMA + TreeNumber.name() + COMMA + 
					PageNumber.name() + ")";

			String createQuery = sqlCmdStart + TABLE_TREE_NODES + sqlCmdOpen + 
					creteStatement + sqlCmdEnd;

			return createQuery;
		}
		/**
		 * Returns two statements, tni1 first. Both depend on the TreeNodes table already existing.
		 */
		public static String[] generateIndexes()
		{
			String[] createIndexes = new String[]{
					generateIndex1(),
					generateIndex2()
			};
			return createIndexes;
		}
		/**
		 * Yields "CREATE INDEX tni1 ON TreeNodes ( CourseId,TreeNumber,LT);". LT is joined via the
		 * enum's toString, which gives its name.
		 */
		private static String generateIndex1()
		{
			return CREATE_INDEX + tni1.name() + ON + TABLE_TREE_NODES + sqlCmdOpen +
					CourseId.name() + COMMA + TreeNumber.name() + COMMA + LT + sqlCmdEnd; 
		}
		/**
		 * Same prefix as tni1, ending with RT instead of LT: "...(CourseId,TreeNumber,RT);".
		 */
		private static String generateIndex2()
		{
			return CREATE_INDEX + tni2.name() + ON + TABLE_TREE_NODES + sqlCmdOpen +
					CourseId.name() + COMMA + TreeNumber.name() + COMMA + RT + sqlCmdEnd;  
		}

	}
	/**
	 * Keyed by (CourseId, Number). Only the two key columns roll back on NULL; the rest fall back
	 * to defaults.
	 */
	public enum TableTreesConfig {
		CourseId,
		Number,
		Guid,
		Type,
		Name,
		IsDefault;

		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += CourseId.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += Number.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += Guid.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Type.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Name.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			// BOOLEAN has NUMERIC affinity, so the flag is stored as an integer defaulting to 0.
			creteStatement += IsDefault.name() + BOOLEAN + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// The composite key makes each Number unique within a CourseId. A duplicate fails with
			// ABORT because this clause has no conflict algorithm.
			creteStatement += PRIMARY_KEY + "(" + 
					CourseId.name() + COMMA + Number.name() + ")";

			String createQuery = sqlCmdStart + TABLE_TREES + sqlCmdOpen + 
					creteStatement + sqlCmdEnd;

			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}
	}
	/**
	 * One row per (UserId, CourseId, PageNumber).
	 */
	public enum TableDrillsConfig {
		UserId,
		CourseId,
		PageNumber,
		Date,
		Counter,
		Modified,
		Done;

		/**
		 * Emits Done before Modified, the reverse of the enum order. The table's column order
		 * follows this method, so a column position must not be taken from ordinal().
		 */
		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += UserId.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += CourseId.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += PageNumber.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			// Date and Counter default to 0 when NULL is inserted.
			creteStatement += Date.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Counter.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Done.name() + BOOLEAN + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// Modified has no default, so every insert must supply it.
			creteStatement += Modified.name() + BIGINT + NOT_NULL + COMMA;
			creteStatement += PRIMARY_KEY + "(" + 
					UserId.name() + COMMA + CourseId.name() + COMMA + 
					PageNumber.name() + ")";

			String createQuery = sqlCmdStart + TABLE_DRILLS + sqlCmdOpen + 
					creteStatement + sqlCmdEnd;

			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}
	}
	/**
	 * Page rows keyed by (CourseId, Number).
	 */
	public enum TablePagesConfig {
		CourseId,
		Number,
		Type,
		ContentType,
		Name,
		Tag,
		LockedBy,
		Level,
		Keywords,
		Disabled,
		Modified;

		/**
		 * Apart from the two key columns and Modified, every column falls back to 0 or '' when
		 * NULL is inserted.
		 */
		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += CourseId.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += Number.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += Type.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += ContentType.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Name.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Tag.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// LockedBy is INTEGER with default 0, like Level and the other numeric columns.
			creteStatement += LockedBy.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Level.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Keywords.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Disabled.name() + BOOLEAN + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Modified.name() + BIGINT + NOT_NULL + COMMA;
			creteStatement += PRIMARY_KEY + "(" + 
					CourseId.name() + COMMA + Number.name() + ")";

			String createQuery = sqlCmdStart + TABLE_PAGES + sqlCmdOpen + 
					creteStatement + sqlCmdEnd;

			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}
	}
	/**
	 * One text Content value per (CourseId, PageNumber), defaulting to ''.
	 */
	public enum TablePagesInteractionsConfig {
		CourseId,
		PageNumber,
		Content,
		Modified;

		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += CourseId.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += PageNumber.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += Content.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			// Required Modified, then the comma that leads into the table-level key.
			creteStatement += Modified.name() + BIGINT + NOT_NULL + COMMA;
			creteStatement += PRIMARY_KEY + "(" + 
					CourseId.name() + COMMA + PageNumber.name() + ")";

			String createQuery = sqlCmdStart + TABLE_PAGES_INTERACTIONS + sqlCmdOpen + 
					creteStatement + sqlCmdEnd;

			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}

	}
	/**
	 * Keyed by (CourseId, PageNumber). The columns are text fields, a template id and two audio
	 * flags.
	 */
	public enum TablePagesContentConfig {
		CourseId,
		PageNumber,
		LessonTitle,
		ChapterTitle,
		QuestionTitle,
		QuestionTitleEn,
		Question,
		QuestionEn,
		Answer,
		AnswerEn,
		Modified,
		TemplateId,
		QuestionAudio,
		AnswerAudio;

		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += CourseId.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += PageNumber.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += LessonTitle.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += ChapterTitle.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += QuestionTitle.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += QuestionTitleEn.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Question.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += QuestionEn.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Answer.name() + TEXT + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += AnswerEn.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Modified.name() + BIGINT + NOT_NULL + COMMA;
			// TemplateId defaults to 0, and QuestionAudio and AnswerAudio default to 0 as BOOLEAN.
			creteStatement += TemplateId.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += QuestionAudio.name() + BOOLEAN + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += AnswerAudio.name() + BOOLEAN + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// Same composite key as PagesInteractions, so each (CourseId, PageNumber) pair can
			// have one content row.
			creteStatement += PRIMARY_KEY + "(" + 
					CourseId.name() + COMMA + PageNumber.name() + ")";

			String createQuery = sqlCmdStart + TABLE_PAGES_CONTENT + sqlCmdOpen + 
					creteStatement + sqlCmdEnd;

			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}

	}
	/**
	 * One row per (UserId, CourseId, PageNumber), with a Date and a Modified value.
	 */
	public enum TableLearnedPagesConfig {
		UserId,
		CourseId,
		PageNumber,
		Date,
		Modified;

		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += UserId.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += CourseId.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += PageNumber.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			// Unlike Drills.Date, this Date has no default, so NULL here rolls the transaction
			// back.
			creteStatement += Date.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += Modified.name() + BIGINT + NOT_NULL + COMMA;
			creteStatement += PRIMARY_KEY + "(" + 
					UserId.name() + COMMA + CourseId.name() + COMMA + 
					PageNumber.name() + ")";

			String createQuery = sqlCmdStart + TABLE_LEARNED_PAGES + sqlCmdOpen + 
					creteStatement + sqlCmdEnd;

			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}

	}
	/**
	 * Key (UserId, Name): each user has at most one Value per setting name.
	 */
	public enum TableUsersSettingsConfig {
		UserId,
		Name,
		Value;

		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += UserId.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += Name.name() + TEXT + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			// Value falls back to '' when NULL is inserted. Name, being part of the key, rolls
			// back on NULL instead.
			creteStatement += Value.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += PRIMARY_KEY + "(" + 
					UserId.name() + COMMA + Name.name() + ")";

			String createQuery = sqlCmdStart + TABLE_USERS_SETTINGS + sqlCmdOpen + 
					creteStatement + sqlCmdEnd;

			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}
	}
	/**
	 * Keyed by (UserId, CourseId, PageNumber). The numeric and text columns mostly default to 0 or
	 * ''.
	 */
	public enum TableRepetitionsConfig {
		UserId,
		CourseId,
		PageNumber,
		LastRepetition,
		Interval,
		UsedInterval,
		NextRepetition,
		AFactor,
		UFactor,
		EstimatedFI,
		ExpectedFI,
		NormalizedGrade,
		FirstGrade,
		Grades,
		Lapses,
		Repetitions,
		RepetitionsCategory,
		IntervalHistory,
		Dismissed,
		Modified;

		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += UserId.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += CourseId.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += PageNumber.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += LastRepetition.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Interval.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += NextRepetition.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// The defaults " 3 " here and " 6 " for FirstGrade are inline literals rather than
			// shared constants. They are padded with spaces the same way as ZERO.
			creteStatement += AFactor.name() + FLOAT10_2 + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + " 3 " + COMMA; 
			creteStatement += UFactor.name() + FLOAT10_2 + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA; 
			creteStatement += EstimatedFI.name() + FLOAT10 + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA; 
			creteStatement += ExpectedFI.name() + FLOAT10 + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += NormalizedGrade.name() + FLOAT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += FirstGrade.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + " 6 " + COMMA;
			creteStatement += Grades.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Lapses.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Repetitions.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += RepetitionsCategory.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// IntervalHistory is TEXT with an empty-string default.
			creteStatement += IntervalHistory.name() + TEXT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + QUOTE + COMMA;
			creteStatement += Dismissed.name() + BOOLEAN + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// Modified is the last column with no default and must be supplied, followed by the
			// key clause.
			creteStatement += Modified.name() + BIGINT + NOT_NULL + COMMA;
			creteStatement += PRIMARY_KEY + "(" + 
					UserId.name() + COMMA + CourseId.name() + COMMA + 
					PageNumber.name() + ")";

			String createQuery = sqlCmdStart + TABLE_REPETITIONS + sqlCmdOpen + 
					creteStatement + sqlCmdEnd;

			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}
	}
	/**
	 * Keyed by (UserId, CourseId). This is the only enum here with a BLOB beside required BIGINT
	 * columns.
	 */
	public enum TableLearnedCoursesConfig {
		UserId,
		CourseId,
		TreeNumber,
		PagesPerDay,
		Today,
		TodayDone,
		LastPageNum,
		RequestedFI,
		OptRec,
		KeyboardLayout,
		Flags,
		Revision,
		Modified,
		LastSynchronized,
		SelectedUnitNumber;

		public static String generateCreateTableStatement()
		{
			String creteStatement = "";
			creteStatement += UserId.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += CourseId.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += TreeNumber.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += PagesPerDay.name() + SMALLINT + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Today.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += TodayDone.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += LastPageNum.name() + INTEGER + NOT_NULL +
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// RequestedFI defaults to the inline literal " 10 " when NULL is inserted.
			creteStatement += RequestedFI.name() + FLOAT10 + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + " 10 " + COMMA;
			// OptRec has no constraint, so it may be NULL.
			creteStatement += OptRec.name() + BLOB + COMMA;
			creteStatement += KeyboardLayout.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			creteStatement += Flags.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// Revision has no default: NULL rolls back, and leaving it out also rolls back.
			creteStatement += Revision.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + ROLLBACK + COMMA;
			creteStatement += Modified.name() + BIGINT + NOT_NULL + COMMA;
			// Modified and LastSynchronized are both required with no default, so leaving either
			// out fails with ABORT.
			creteStatement += LastSynchronized.name() + BIGINT + NOT_NULL + COMMA;
			creteStatement += SelectedUnitNumber.name() + INTEGER + NOT_NULL + 
					ON_CONFLICT + REPLACE_DEFAULT + ZERO + COMMA;
			// Table-level key on (UserId, CourseId), preceded by SelectedUnitNumber's trailing
			// COMMA.
			creteStatement += PRIMARY_KEY + "(" + 
					UserId.name() + COMMA + CourseId.name() + ")";

			String createQuery = sqlCmdStart + TABLE_LEARNED_COURSES + sqlCmdOpen + 
					creteStatement + sqlCmdEnd;

			return createQuery;
		}
		public static String[] generateIndexes()
		{
			return null;
		}
	}


	
}
