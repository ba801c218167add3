/*
 * Base reader for the packed course archive: it checks the header, exposes format, version and
 * flag data, and acts as an InputStream limited to the current entry. createInputStream returns an
 * empty stream for a missing file and a format-4 reader otherwise. Subclasses set entry and the
 * file position in seekEntry; read and seek then work relative to that entry's data.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.storage;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import pl.elnefen.olivegreen.R;
import pl.elnefen.olivegreen.activity.util.Media;
import pl.elnefen.olivegreen.activity.util.Txt;
import pl.elnefen.olivegreen.elnefen_old.data.io.Path;

public abstract class DataInputStream  extends InputStream implements Iterable<DataEntry> {
    public static final String ARCH_NAME = "course.smpak";
    public static final String DELETED_NAME = "deleted.txt";
    public static final String TEMP_NAME = "course.tmp";

    /**
     * Compared with the first 8 bytes of the file.
     */
    protected static final String ARCH_ID = "-SMArch-";
    /**
     * Format numbers put the major version in the high byte and the minor in the low byte, as
     * getFormat shows.
     */
    protected static final short ARCH_FORMAT_1 = 0x101;
    protected static final short ARCH_FORMAT_2 = 0x200;
    protected static final short ARCH_FORMAT_4 = 0x400;

    protected static final String ENTRIES_CHUNK = "EntrChnk";
    protected static final String NAMES_CHUNK = "NameChnk";
    protected static final String DATA_CHUNK = "DataChnk";
    protected static final String HASH_CHUNK = "HashChnk";

    /**
     * Bit masks tested against the archive flags.
     */
    protected static final short ARCHFLAGS_LOCKED = 0x1;
    protected static final short ARCHFLAGS_SECURED = 0x2;

    protected LittleEndianFile file;
    protected short archFormat;
    protected short flags;
    protected int _productId;
    protected int _versionMajor, _versionMinor, _versionSave;
    protected String guid;
    protected long namesOffset, entriesOffset;
    /**
     * Bytes consumed from the current entry; read stops at the entry's dataSize.
     */
    protected int bytesRead;
    protected String names;
    protected ArrayList<String> deleted;
    protected String filter;
    /**
     * Current entry; read throws IllegalStateException while it is null, and seek needs it set.
     */
    protected DataEntry entry;

    public boolean isLocked() {
        return (flags & ARCHFLAGS_LOCKED) > 0;
    }

    public boolean isSecured() {
        return (flags & ARCHFLAGS_SECURED) > 0;
    }

    public int getVersionMajor() {
        return _versionMajor;
    }

    public int getVersionMinor() {
        return _versionMinor;
    }

    public int getVersionSave() {
        return _versionSave;
    }

    public String getVersion() {
        return String.format("%d.%d.%d", _versionMajor, _versionMinor, _versionSave);
    }

    public String getFormat() {
        // For example 0x101 gives 257 / 256 = 1 and 257 % 256 = 1, shown as "1.1".
        return String.format("%d.%d", archFormat / 256, archFormat % 256);
    }

    public int getProductId() {
        return _productId;
    }

    public String getGuid() {
        return guid;
    }

    public static DataInputStream createInputStream(String fileName) throws IOException {
        return createInputStream(fileName, null);
    }

    /**
     * A missing file yields an empty stream instead of an error; any format other than 4 throws,
     * and the V4 reader receives the open file positioned just after the format field.
     */
    public static DataInputStream createInputStream(String fileName, String guid) throws IOException {
        if(!Path.exists(fileName)) {
            return new DataInputStreamNull();
        } else {
            LittleEndianFile file = new LittleEndianFile(fileName, "r");
            byte[] header = new byte[8];
            file.read(header, 0, 8);
            if(!new String(header).equals(DataInputStream.ARCH_ID))
                throw new EOFException(Txt.get(R.string.error_not_smpak));
            short format = file.readShort();
            if (format != DataInputStream.ARCH_FORMAT_4)
                throw new EOFException(Txt.get(R.string.error_smpak_version));
            else
                return new DataInputStreamV4(file, fileName, format, guid);
        }
    }

    /**
     * Releases the file if the caller never called disposeArchive.
     */
    @Override
    protected void finalize() {
        disposeArchive();
    }

    /**
     * @return product ID if SMPAK is secured, otherwise returns -1
     * @throws IOException
     */
    public static short isArchiveSecured(String fileName) throws IOException {
        LittleEndianFile file = null;

        try {
            if (!Path.exists(fileName))
                return -1;
            else {
                file = new LittleEndianFile(fileName, "r");
                byte[] header = new byte[8];
                file.read(header, 0, 8);
                if (!new String(header).equals(DataInputStream.ARCH_ID))
                    throw new EOFException(Txt.get(R.string.error_not_smpak));
                short format = file.readShort();
                if (format != DataInputStream.ARCH_FORMAT_4)
                    throw new EOFException(Txt.get(R.string.error_smpak_version));
                else {
                    if (format == DataInputStream.ARCH_FORMAT_4) {
                        short flags = file.readShort();
                        short productId = file.readShort();
                        if ((flags & ARCHFLAGS_SECURED) > 0)
                            return productId;
                        else
                            return -1;
                    } else
                        return -1;
                }
            }
        } finally {
            if (file != null)
                file.close();
        }
    }

    /**
     * Clearing the field makes a second call, including the one from finalize, do nothing; close
     * errors are ignored.
     */
    public void disposeArchive() {
        try {
            if (file != null) {
                file.Dispose();
                file = null;
            }
        }
        catch(IOException e) {
            // pass
        }
    }

    /**
     * Size of the whole archive file, not of the current entry; 0 once disposed or if the length
     * cannot be read.
     */
    public long getSize() {
        try {
            if (file != null)
                return file.length();
            else
                return 0L;
        }
        catch(IOException e) {
            return 0L;
        }
    }

    @Override
    public int read (byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        if (entry == null) {
            throw new IllegalStateException();
        }

        // Remaining bytes in the entry: with dataSize 100 and bytesRead 90, a request for 32 reads
        // 10 and the next call returns -1.
        int max = entry.dataSize - bytesRead;
        if(max <= 0 && byteCount > 0)
            return -1;
        if(byteCount > max)
            byteCount = max;

        // Assumes the file pointer sits inside the current entry's data, as seekEntry or seek
        // leave it.
        int count = file.read(buffer, byteOffset, byteCount);
        bytesRead += count;
        return count;
    }

    @Override
    public int read () throws IOException {
       byte[] b = new byte[1];
       // Masks to 0..255 so a 0xFF byte is not mistaken for the -1 end marker.
       return read(b, 0, 1) > 0 ? b[0] & 0xFF : -1;
    }

    public enum SeekOrigin {
        BEGIN,
        CURRENT,
        END;
    }

    /**
     * BEGIN counts from the start of the entry's data and CURRENT from the file pointer, both
     * updating bytesRead; END is not supported. Returns the absolute file position.
     */
    public long seek(long offset, SeekOrigin origin) throws IOException {
        switch(origin) {
            case BEGIN:
                file.seek(entry.dataOffset + offset);
                bytesRead = (int) offset;
                break;
            case CURRENT:
                file.seek(file.getFilePointer() + offset);
                bytesRead += offset;
                break;
            case END:
                throw new IllegalStateException();
        }
        return file.getFilePointer();
    }

    /**
     * The compressed flag counts only for entries with data.
     */
    public boolean isEntryDeflated() {
        return entry.dataSize > 0 && (entry.flags & DataEntry.FLAGS_COMPRESSED) > 0;
    }

    public void setEnumFilter(String dir) {
        filter = dir.replace("\\", "/");
    }

    protected void readDeletedList(String path) {
        deleted = new ArrayList<>();
    }

    public abstract int getNumEntries();

    public abstract long getFileSize(String s) throws FileNotFoundException;

    public abstract long countSize(Media.TYPE type);

    public abstract boolean seekEntry(String entryName) throws IOException;
}
