package pl.elnefen.olivegreen.elnefen_old.data.io.storage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A RandomAccessFile read in little-endian byte order, as the archive (.smpak/.smdif) stores its
 * numbers.
 */
public class LittleEndianFile {

    private RandomAccessFile file;

    public LittleEndianFile(String path, String mode) throws FileNotFoundException {
        file = new RandomAccessFile(path, mode);
    }

    public int read() throws IOException {
        // A single byte has no order to swap. Returns -1 at end of file.
        return file.read();
    }

    public int read(byte[] buffer) throws IOException {
        return file.read(buffer);
    }

    public int read(byte[] buffer, int offset, int count) throws IOException {
        return file.read(buffer, offset, count);
    }

    public short readShort() throws IOException {
        // RandomAccessFile reads big-endian, so the bytes are swapped: bytes 01 00 read as 1, not
        // 256.
        return Short.reverseBytes(file.readShort());
    }

    public int readInt() throws IOException {
        return Integer.reverseBytes(file.readInt());
    }

    public long readUnsignedInt() throws IOException {
        // The mask keeps all 32 bits as a positive long: bytes FF FF FF FF give 4294967295, not
        // -1.
        return readInt() & 0xFFFFFFFFL;
    }

    /**
     * Reads a GUID field of n bytes (ASCII, padded; the caller trims it).
     */
    public String readGuid(int n) throws IOException {
        byte[] bytes = new byte[n];
        // readFully throws EOFException when fewer than n bytes remain, unlike read.
        file.readFully(bytes);
        return new String(bytes, "US-ASCII");
    }

    /**
     * Reads len bytes as UTF-8 text; the archive's name offsets index its chars.
     */
    public String readString(int len) throws IOException {
        byte[] bytes = new byte[len];
        file.readFully(bytes);
        return new String(bytes, "UTF-8");
    }

    public void seek(long position) throws IOException {
        file.seek(position);
    }

    public long getFilePointer() throws IOException {
        return file.getFilePointer();
    }

    public long length() throws IOException {
        return file.length();
    }

    public void close() throws IOException {
        file.close();
    }

    /**
     * Same as close.
     */
    public void Dispose() throws IOException {
        close();
    }
}
