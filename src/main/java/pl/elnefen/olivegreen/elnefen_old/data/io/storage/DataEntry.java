/*
 * One record of an archive's entry table, written and read as 16 little-endian bytes, with the
 * entry's name kept in a separate names string that records point into by offset and length.
 * Entries sort by name.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.storage;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DataEntry implements Comparable<DataEntry> {
    public static final short FLAGS_NONE = 0;
    public static final short FLAGS_COMPRESSED = 1;

    // SIZE ON DISK = 16B + name size
    public int nameOffset; //4
    public short nameLen; //2
    public short flags; //2

    /**
     * Stored in 4 bytes; a long holds it as unsigned when read, and write keeps only its low 32
     * bits.
     */
    public long dataOffset; //4, LE uint32
    public int dataSize; //4

    public long entryOffset = 0;
    public String name;

    public DataEntry(String entryName) {
        name = entryName;
    }

    public void write(RandomAccessFile file, StringBuilder names) throws IOException {
        // The offset is taken before appending, and the "|" separator follows each name: "a" then
        // "bc" yields "a|bc|" with offsets 0 and 2.
        nameOffset = names.length();
        nameLen = (short) name.length();
        names.append(name).append("|");
        entryOffset = file.getFilePointer();

        write(file);
    }

    public void write(RandomAccessFile file) throws IOException {
        // RandomAccessFile writes big-endian, so every field is byte-reversed to store
        // little-endian.
        file.writeInt(Integer.reverseBytes(nameOffset));
        file.writeShort(Short.reverseBytes(nameLen));
        file.writeShort(Short.reverseBytes(flags));
        file.writeInt(Integer.reverseBytes((int) dataOffset));
        file.writeInt(Integer.reverseBytes(dataSize));
    }

    public static DataEntry read(LittleEndianFile file, String names) throws IOException {
        DataEntry entry = new DataEntry("");
        entry.entryOffset = file.getFilePointer();
        entry.nameOffset = file.readInt();
        entry.nameLen = file.readShort();
        entry.flags = file.readShort();
        entry.dataOffset = file.readUnsignedInt();
        entry.dataSize = file.readInt();

        // Needs the full names string loaded before any entry is read.
        entry.name = names.substring(entry.nameOffset, entry.nameOffset + entry.nameLen);
        return entry;
    }

    @Override
    public int compareTo(DataEntry another) {
        return name.compareTo(another.name);
    }
}
