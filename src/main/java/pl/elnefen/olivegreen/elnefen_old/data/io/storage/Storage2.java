/*
 * Reads entries from a course archive and from any patch archives opened from the same directory,
 * and presents them as one store. openArchive sets up the base reader and the patch set, and
 * closeArchive releases both along with every extracted temp file. Entry lookups, existence checks
 * and size queries try the patches first, so a patch entry overrides a base entry with the same
 * name. An entry can be returned as a stream, bytes or a string, or copied into a tracked temp
 * file or into a per-course cache file. Each reader keeps one read position, so a stream from one
 * lookup must be consumed before the next lookup seeks.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.storage;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.util.Media;
import pl.elnefen.olivegreen.activity.util.Txt;
import pl.elnefen.olivegreen.elnefen_old.data.io.Path;

public final class Storage2 {

	/**
	 * Size of the shared copy buffer and of the output buffer used when writing bitmaps.
	 */
	private static final int BUFFER_SIZE = 10240;
	/**
	 * Records one extracted copy of an archive entry; expired and marked drive the two-pass sweep
	 * in releaseExpiredTempFiles.
	 */
	protected class TempFile {
		public TempFile(String srcFile, String destPath) {
			this.srcFile = srcFile;
			this.destPath = destPath;
			this.expired = false;
		}
		public String srcFile;
		public String destPath;
		public boolean expired;
		/**
		 * Time in milliseconds at which the sweep first flagged this entry as expired.
		 */
		public long marked;
	}

	private String pathDataFile;
	/**
	 * Base archive reader, null while nothing is open; most getters then return a default such as
	 * 0 or "-".
	 */
	private DataInputStream dfis;
	/**
	 * Reused by every instance-level copyStream call.
	 */
	private final byte[] buffer = new byte[BUFFER_SIZE];
	/**
	 * Copy-on-write list, so the loops below can remove entries while iterating over a snapshot
	 * without an exception.
	 */
	private final CopyOnWriteArrayList<TempFile> tempFiles = new CopyOnWriteArrayList<TempFile>();
	private final SmdifManager smdifs = new SmdifManager();
	/**
	 * Last temp or cache path computed; each extraction or cache call overwrites it.
	 */
	private String tempPath;
	/**
	 * Reset to 1 on open and incremented before use, so the first temp name after opening is
	 * sm00000002.
	 */
	private int counter;

	// collects the names of media files in the archive that belong to the given number
	public LinkedList<String> getMediaFiles(String id) {
		LinkedList<String> res = new LinkedList<String>();
		if (dfis == null)
			return res;

		// For id "12" the pattern is media/(0*12[a-z].mp3), which matches e.g. "media/0012a.mp3"
		// in the reader's names text; group(0) is the whole match, including the media/ prefix.
		String s = "0*" + id + "[a-z].mp3)";
		String expr = "media/(" + s;
		Pattern p = Pattern.compile(expr);
		Matcher m = p.matcher(dfis.names);
		while (m.find()) {
			res.add(m.toMatchResult().group(0));
		}
		return res;
	}

	public boolean isOpened() {
		// Counts as open when the base reader exists or at least one patch is open.
		return (dfis != null) || (smdifs.isAnyOpened());
	}

	public boolean isLocked() {
		return (dfis != null) ? dfis.isLocked() : false;
	}

	public boolean isSecured() {
		return (dfis != null) ? dfis.isSecured() : false;
	}

	public int getVersionMajor() {
		return (dfis != null) ? dfis.getVersionMajor() : 0;
	}

	public int getVersionMinor() {
		return (dfis != null) ? dfis.getVersionMinor() : 0;
	}

	public int getVersionSave() {
		return (dfis != null) ? dfis.getVersionSave() : 0;
	}

	public String getVersion() {
		return (dfis != null) ? dfis.getVersion() : "0.0.0";
	}

	public int getProductId() {
		return (dfis != null) ? dfis.getProductId() : 0;
	}

	@Override
	protected void finalize() {
		// Releases temp files and readers if the object is collected without an explicit close.
		Dispose();
	}

	public void Dispose() {
		// Closes only when there is something to release.
		if ((tempFiles.size() > 0) || (dfis != null) || (smdifs.isAnyOpened())) {
			closeArchive();
		}
	}

	public static String getSmpakFilePath(String guid) {
		return Path.combine(MyApp.dataDir(), guid + "/course.smpak");
	}

	public static String getMovieFilePath(String guid, String filesName) {
		return Path.combine(MyApp.dataDir(), guid + "/movie/" + filesName);
	}

	/**
	 * Ages temp files in two calls: the first call flags an unexpired entry and stamps the time,
	 * and a later call more than 60 s after that deletes it. Example: marked at 0 s, a call at 30
	 * s keeps it and a call at 61 s deletes it. getAsTempFileAbsolute clears the flag on reuse,
	 * which restarts the cycle. Entries flagged by releaseTempFileAbsolute without a stamp keep
	 * marked at 0, so the next sweep deletes them.
	 */
	public void releaseExpiredTempFiles() {
		Date now = new Date();
		boolean removed;
		do {
			removed = false;
			for (TempFile tf : tempFiles) {
				if (tf.expired == false) {
					tf.expired = true;
					tf.marked = now.getTime();
					continue;
				} else {
					// 60 * 1000 = 60000 ms grace period.
					if ((now.getTime() - tf.marked) > 60 * 1000) {
						try {
							Path.delete(tf.destPath);
							tempFiles.remove(tf);
							removed = true;
							// Breaking out and repeating the do-while restarts the scan on a fresh
							// snapshot after each removal, until a full pass removes nothing.
							break;
						} catch (Exception e) {
							// A failed delete leaves the entry in the list for a later sweep.
							continue;
						}
					}
				}
			}
		} while (removed);
	}

	/**
	 * Delete failures are ignored, and the list is cleared either way.
	 */
	public void releaseAllTempFiles() {
		for (TempFile tf : tempFiles) {
			try {
				if (Path.exists(tf.destPath)) {
					Path.delete(tf.destPath);
				}
			} catch (Exception e) {
			}
		}
		tempFiles.clear();
	}

	/**
	 * Deletes every copy of srcFile but keeps the entries, flagged expired; a later getAsTempFile
	 * sees the file missing and extracts it again.
	 */
	public void releaseTempFileAbsolute(String srcFile) {
		try {
			for (TempFile tf : tempFiles) {
				if (tf.srcFile.equals(srcFile)) {
					if (Path.exists(tf.destPath)) {
						Path.delete(tf.destPath);
					}
					tf.expired = true;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Opens without a key only when isArchiveSecured returns -1; any other value leaves the
	 * current state unchanged.
	 */
	public void openArchive(String path) throws IOException {
		short sec = DataInputStream.isArchiveSecured(path);
		if (sec == -1) {
			openArchive(path, null);
		}
	}

	public void openArchive(String path, String key) throws IOException {

		// The full file path is required because its directory is also where the patches are
		// looked up.
		if (!path.endsWith("course.smpak")) {
			throw new IllegalArgumentException("Not a full path to archive file!");
		}

		// Closing first deletes the previous archive's temp files and releases its readers.
		closeArchive();

		pathDataFile = Path.getDirectoryName(path);
		dfis = DataInputStream.createInputStream(path, key);
		// Patches are opened with the same key as the base archive.
		smdifs.open(pathDataFile, key);

		counter = 1;
	}

	public void closeArchive() {
		releaseAllTempFiles();
		smdifs.close();
		if (dfis != null) {
			dfis.disposeArchive();
			dfis = null;
		}
	}
	public short isArchiveSecured(String path) throws IOException {
		return DataInputStream.isArchiveSecured(path);
	}

	public String getOpenedPath() {
		return pathDataFile;
	}

	public int getArchiveFilesCount() {
		return (dfis != null) ? dfis.getNumEntries() : 0;
	}

	public String getArchiveFormat() {
		return (dfis != null) ? dfis.getFormat() : "-";
	}

	public long getArchiveSize() {
		return (dfis != null) ? dfis.getSize() : 0;
	}

	public long getArchiveFilesSize(Media.TYPE typ) {
		return (dfis != null) ? dfis.countSize(typ) : 0;
	}

	public int getPatchesCount() {
		return smdifs.count();
	}

	/**
	 * Sums entry counts over the patches that have a reader.
	 */
	public int getArchivePatchFilesCount() {
		int total = 0;
		for (Smdif smdif : smdifs) {
			if (smdif.dfis() != null) {
				total += smdif.dfis().getNumEntries();
			}
		}
		return total;
	}

	public long getArchivePatchSize() {
		long total = 0;
		for (Smdif smdif : smdifs) {
			if (smdif.dfis() != null) {
				total += smdif.dfis().getSize();
			}
		}
		return total;
	}

	public String getAsTempFile(String dir, String filename) {
		return getAsTempFile(Path.combine(dir, filename));
	}

	public String getAsTempFile(String srcPath) {
		// Returns the path relative to the temp directory; a failed extraction returns "".
		return Storage2.makeRelativeName(getAsTempFileAbsolute(srcPath));
	}

	/**
	 * A matching entry whose file still exists is un-expired and reused. If the file is gone, a
	 * fresh copy is extracted and a second entry is appended, while the old one stays in the list.
	 */
	private String getAsTempFileAbsolute(String srcPath) {
		try {
			for (TempFile tf : tempFiles) {
				if (tf.srcFile.equals(srcPath)) {
					tf.expired = false;
					if (Path.exists(tf.destPath)) {
						return tf.destPath;
					}
				}
			}
			InputStream src = getAsStream(srcPath);
			// Entry not found in any archive.
			if(src==null)
				return "";
			
			// Produces e.g. <tempDir>/sm00000002.mp3.
			tempPath = Path.combine(MyApp.tempDir(), getRandomName(srcPath));
			OutputStream dst = new FileOutputStream(tempPath);
			try {
				copyStream(src, dst);
			} finally {
				dst.close();
			}
			src.close();
			TempFile tf = new TempFile(srcPath, tempPath);
			tempFiles.add(tf);
			return tempPath;
		} catch (IOException ex) {
			Txt.logException(ex);
			return "";
		}
	}

	private static String makeRelativeName(String tempPath) {
		// Strips the temp directory prefix by plain text replacement.
		return tempPath.replace(MyApp.tempDir(), "");
	}

	protected String getRandomName(String path) {
		String ext = Path.getExtension(path).toLowerCase();
		// ".media" entries are saved as ".mp3"; e.g. with counter at 5, "x.MEDIA" gives
		// "sm00000006.mp3".
		if (ext.equals(".media"))
			ext = ".mp3";
		counter++;
		return String.format("sm%08d%s", counter, ext);
	}

	public int copyStream(InputStream src, OutputStream dst) throws IOException {
		return copyStream(src, dst, buffer);
	}

	public static int copyStream(InputStream src, OutputStream dst, byte[] buffer) throws IOException {

		int res;
		int total = 0;

		// Copies until read returns 0 or -1 and returns the number of bytes copied.
		while ((res = src.read(buffer, 0, buffer.length)) > 0) {
			dst.write(buffer, 0, res);
			total += res;
		}

		return total;
	}

	public InputStream getAsStream(String path) throws IOException {
		return getAsStream(path, false);
	}

	/**
	 * Lookup order: when useBaseData is false, each opened patch is searched first and the first
	 * one holding the entry wins; the base archive is read only when no patch has it. The returned
	 * stream is the shared archive reader itself (or an inflater over it), so it is only valid
	 * until the next seek on that reader.
	 */
	private InputStream getAsStream(String path, boolean useBaseData) throws IOException {
		InputStream result = null;
		if (path != null) {
			if (path.startsWith("assets/")) {
				// Drops the 7-character "assets/" prefix and reads from the Android asset manager.
				String p = path.substring(7);
				result = MyApp.context().getAssets().open(p);
			} else {
				// seek patches first
				if (!useBaseData) {
					for (Smdif smdif : smdifs) {
						if (smdif.dfis() != null) {
							boolean res = smdif.dfis().seekEntry(path);
							if (res) {
								if (smdif.dfis().isEntryDeflated()) {
									// nowrap = true reads raw deflate data with no zlib header.
									Inflater inflater = new Inflater(true);
									result = new InflaterInputStream(smdif.dfis(), inflater);
								} else {
									result = smdif.dfis();
								}
								return result;
							}
						}
					}
				}

				if (dfis != null) {
					boolean res = dfis.seekEntry(path);
					if (res) {
						if (dfis.isEntryDeflated()) {
							Inflater inflater = new Inflater(true);
							result = new InflaterInputStream(dfis, inflater);
						} else {
							result = dfis;
						}
					}
				}
			}
		}
		// Null when path is null, when no open archive holds the entry, or when nothing is open.
		return result;
	}

	public String getAsString(String filename) throws IOException {
		try {
			byte[] bytes = getAsBytes(filename);
			if (bytes == null)
				throw new FileNotFoundException(filename);
			// A missing entry is reported as FileNotFoundException, and the bytes are decoded as
			// UTF-8.
			return new String(bytes, "UTF8");
		} catch (UnsupportedEncodingException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	public byte[] getAsBytes(String filename) throws IOException {
		byte[] bytes;
		InputStream iStream = getAsStream(filename, false);
		if (iStream == null) {
			bytes = null;
		} else {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			this.copyStream(iStream, bos);
			bytes = bos.toByteArray();
		}
		return bytes;
	}
	/**
	 * Collects distinct directory names of the entries passing the enum filter, from the base
	 * archive and then the patches, sorted.
	 */
	public String[] listDirs(String startwith) {
		ArrayList<String> dirs = new ArrayList<String>();
		if (dfis != null) {
			dfis.setEnumFilter(startwith);
			for (DataEntry e : dfis) {
				String str = Path.getDirectoryName(e.name);
				if ((!dirs.contains(str)) && (str != "")) {
					dirs.add(str);
				}
			}
		}
		for (Smdif smdif : smdifs) {
			if (smdif.dfis() != null) {
				smdif.dfis().setEnumFilter(startwith);
				for (DataEntry e : smdif.dfis()) {
					String str = Path.getDirectoryName(e.name);
					if ((!dirs.contains(str)) && (str != "")) {
						dirs.add(str);
					}
				}
			}
		}
		Collections.sort(dirs);
		return dirs.toArray(new String[dirs.size()]);
	}

	/**
	 * With uniqueOnly, an entry whose dataOffset was already seen is skipped. For example, base
	 * entries a and b both at offset 100 yield only a. Patch names already listed are not added
	 * again.
	 */
	public String[] listDataFileFiles(boolean uniqueOnly) {
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<Long> offs = new ArrayList<Long>();
		if (dfis != null) {
			dfis.setEnumFilter("");
			for (DataEntry e : dfis) {
				if (!uniqueOnly || !offs.contains(e.dataOffset)) {
					list.add(e.name);
				}
				offs.add(e.dataOffset);
			}
		}
		// Base offsets are not compared with patch offsets; the offsets of all patches are
		// collected together.
		offs.clear();
		for (Smdif smdif : smdifs) {
			if (smdif.dfis() != null) {
				smdif.dfis().setEnumFilter("");
				for (DataEntry e : smdif.dfis()) {
					if (!uniqueOnly || !offs.contains(e.dataOffset)) {
						if (!list.contains(e.name)) {
							list.add(e.name);
						}
					}
					offs.add(e.dataOffset);
				}
			}
		}
		Collections.sort(list);

		return list.toArray(new String[list.size()]);
	}

	// patch entries are listed before the base archive entries
	public String[] listFiles(String startwith, boolean sort) {
		ArrayList<String> list = new ArrayList<String>(1000);

		for (Smdif smdif : smdifs) {
			if (smdif.dfis() != null) {
				smdif.dfis().setEnumFilter(startwith);
				for (DataEntry e : smdif.dfis()) {
					if (!list.contains(e.name)) {
						list.add(e.name);
					}
				}
			}
		}

		if (dfis != null) {
			dfis.setEnumFilter(startwith);
			for (DataEntry e : dfis) {
				if (!list.contains(e.name)) {
					list.add(e.name);
				}
			}
		}

		// The deleted.txt entry is never reported to callers.
		if (list.contains("deleted.txt")) {
			list.remove("deleted.txt");
		}

		if (sort)
			Collections.sort(list);

		return list.toArray(new String[list.size()]);
	}

	/**
	 * Checks the patches first; an IOException during a seek yields false.
	 */
	public boolean fileExists(String path) {
		try {
			for (Smdif smdif : smdifs) {
				if (smdif.dfis() != null) {
					if (smdif.dfis().seekEntry(path)) {
						return true;
					}
				}
			}
			if (dfis != null) {
				return dfis.seekEntry(path);
			}
		} catch (IOException e) {
		}
		return false;
	}

	/**
	 * The first patch that reports a positive size wins; otherwise the base size is used, and 0
	 * means the entry was not found.
	 */
	public long getFileSize(String path) throws FileNotFoundException {
		long size = 0;
		for (Smdif smdif : smdifs) {
			if (smdif.dfis() != null) {
				long len = smdif.dfis().getFileSize(path);
				if (len > 0) {
					size = len;
					return size;
				}
			}
		}
		if (dfis != null) {
			long len = dfis.getFileSize(path);
			if (len > 0) {
				size = len;
			}
		}
		return size;
	}

	/**
	 * Sums the sizes; missing entries add 0.
	 */
	public long getFileSize(String[] paths) throws FileNotFoundException {
		long res = 0;
		for (String filename : paths) {
			res += getFileSize(filename);
		}
		return res;
	}

	/**
	 * Deletes the whole course directory that contains course.smpak.
	 */
	public static void deleteCourse(String guid) {
		String pathDataFile = Storage2.getSmpakFilePath(guid);
		Path.delete(Path.getDirectoryName(pathDataFile));
	}

	/**
	 * E.g. guid "g1" and path "img/a.png" give "g1/a.png"; the directory part of path is dropped,
	 * so equal file names share one cache file.
	 */
	private String getCachedName(String guid, String path) {
		return Path.combine(guid, Path.getName(path));
	}

	/**
	 * Returns the relative cache name if the file exists, otherwise null.
	 */
	public String isCached(String guid, String path) {
		tempPath = getCachedName(guid, path);
		return Path.exists(Path.combine(MyApp.tempDir(), tempPath)) ? tempPath : null;
	}

	/**
	 * Writes the bitmap as PNG under tempDir/guid and returns the relative name, or "" for a null
	 * bitmap or an I/O error.
	 */
	public String writeBitmapToCacheFile(Bitmap bitmap, String guid, String path) {
		try {
			if (bitmap == null) {
				return "";
			}
			String res = getCachedName(guid, path);

			tempPath = Path.combine(MyApp.tempDir(), res);

			String parentDir = Path.getDirectoryName(tempPath);
			if (!Path.exists(parentDir))
				Path.createDirectory(parentDir);

			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempPath), BUFFER_SIZE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			return res;
		} catch (IOException ex) {
			Txt.logException(ex);
			return "";
		}
	}

	/**
	 * Extracts only when the cache file is absent; an existing file is returned without comparing
	 * it to the archive entry.
	 */
	public String getAsCachedFile(String guid, String path) {
		try {
			String res = getCachedName(guid, path);
			tempPath = Path.combine(MyApp.tempDir(), res);
			if (!Path.exists(tempPath)) {
				InputStream src = getAsStream(path);
				if (src == null) {
					// Entry not found, so nothing is written.
					return "";
				}
				String parentDir = Path.getDirectoryName(tempPath);
				if (!Path.exists(parentDir))
					Path.createDirectory(parentDir);

				OutputStream dst = new FileOutputStream(tempPath);
				try {
					copyStream(src, dst);
				} finally {
					dst.close();
				}
				src.close();
			}
			return res;
		} catch (IOException ex) {
			Txt.logException(ex);
			return "";
		}
	}
}
