/*
 * Defines the 32-byte record of the archive hash table: a 16-byte MD5 of the UTF-8 name, then
 * little-endian name offset, name length, flags, data offset and data size. write emits a record,
 * getEntry and getName decode one from a table, and compareHash orders records by unsigned hash
 * bytes, the order that the binary search in DataInputStreamV4 depends on.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.storage;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

public class NameHash implements Comparable<NameHash>
{
    public static final int length = 32;
    private static final int nameOffsetPos = 16;
    private static final int nameSizePos = 20;
    private static final int flagsPos = 22;
    private static final int dataOffsetPos = 24;
    private static final int dataSizePos = 28;
    private static final int endPos = 32;

    /**
     * One static digest is created on first use and reset before each digest, so each call hashes
     * only its own input.
     */
    private static MessageDigest md5;
    public DataEntry e;
    public byte[] hash;

    public NameHash(DataEntry entry)
    {
        e = entry;
        hash = computeHash(e.name);
    }

    public static byte[] computeHash(String data)
    {
        byte[] bs = null;
        try
        {
            if (md5 == null)
                md5 = MessageDigest.getInstance("MD5");
            byte[] buf = data.getBytes("UTF8");
            md5.reset();
            bs = md5.digest(buf);
        }
        catch (Exception e)
        {
        }
        // Null if getting the digest or encoding the name threw.
        return bs;
    }

    public void write(DataOutputStream os) throws IOException
    {
        os.write(hash);
        // DataOutputStream writes big-endian, so each value is byte-reversed to match the
        // LITTLE_ENDIAN reads in getEntry; the data offset is cast to int.
        os.writeInt(Integer.reverseBytes(e.nameOffset));
        os.writeShort(Short.reverseBytes(e.nameLen));
        os.writeShort(Short.reverseBytes(e.flags));
        os.writeInt(Integer.reverseBytes((int) e.dataOffset));
        os.writeInt(Integer.reverseBytes(e.dataSize));
    }

    public static DataEntry getEntry(byte[] hash, int offset, String nameBuf)
    {
        ByteBuffer buf = ByteBuffer.wrap(hash);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        DataEntry e = new DataEntry("");
        // Offsets are absolute in the whole table: for record 2, the name offset is read at 64 +
        // 16 = 80.
        e.nameOffset = buf.getInt(offset + nameOffsetPos);
        e.nameLen = buf.getShort(offset + nameSizePos);
        e.flags = buf.getShort(offset + flagsPos);
        e.dataOffset = buf.getInt(offset + dataOffsetPos);
        e.dataSize = buf.getInt(offset + dataSizePos);
        e.name = nameBuf.substring(e.nameOffset, e.nameOffset + e.nameLen);
        return e;
    }

    public static String getName(ByteBuffer buf, int offset, String nameBuf)
    {
        int nameOffset = buf.getInt(offset + nameOffsetPos);
        short nameLen = buf.getShort(offset + nameSizePos);
        return nameBuf.substring(nameOffset, nameOffset + nameLen);
    }

    @Override
    public int compareTo(NameHash other)
    {
        return compareHash(hash, 0, other.hash, 0);
    }

    public static int compareHash(byte[] buf1, int offset1, byte[] buf2,
            int offset2)
    {
        // The first differing byte decides the order; if all 16 bytes match, the final line
        // compares two equal bytes and returns 0.
        for (int i = 0; i < 16; i++)
            if (buf1[offset1 + i] != buf2[offset2 + i])
                return compareBytes(buf1[offset1 + i], buf2[offset2 + i]);
        return compareBytes(buf1[offset1], buf2[offset2]);
    }

    private static int compareBytes(byte b1, byte b2)
    {
        // Compares bytes as unsigned: 0x80 against 0x7F gives 128 - 127 = 1, whereas a signed
        // comparison would give a negative result.
        return (b1 & 0xFF) - (b2 & 0xFF);
    }
}
