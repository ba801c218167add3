/*
 * Reads a version-4 archive: the header gives product and version fields, a 40-byte guid and three
 * offsets that locate a '|'-separated names string and a table of 32-byte records sorted by the
 * MD5 hash of each name. When the archive is flagged as secured, the table is XOR-decoded with the
 * password before any lookup. Lookups binary-search the table by hash and decode the matching
 * record against the names string. seekEntry and the iterator both write the inherited entry
 * field. Names listed in the deleted set loaded by readDeletedList are hidden from size queries
 * and iteration.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.storage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import pl.elnefen.olivegreen.activity.util.Media;

public final class DataInputStreamV4 extends DataInputStream
{
    private final long hashOffset;

    private final int numEntries;

    private final byte[] hashTab;

    /**
     * The fields are read in on-disk header order, and each read advances the file position, so
     * reordering any read would misread every field after it.
     */
    protected DataInputStreamV4(LittleEndianFile raf, String path,
            short ver, String password) throws IOException
    {
        file = raf;
        archFormat = ver;

        flags = file.readShort();

        _productId = file.readShort();
        _versionMajor = file.readInt();
        _versionMinor = file.readInt();
        _versionSave = file.readInt();

        guid = file.readGuid(40);
        // trim removes characters up to and including space, so NUL padding in the fixed 40-byte
        // field is dropped.
        guid = guid.trim();

        entriesOffset = file.readUnsignedInt();
        namesOffset = file.readUnsignedInt();
        hashOffset = file.readUnsignedInt();

        file.seek(namesOffset);
        int len = file.readInt();
        names = file.readString(len);

        file.seek(hashOffset);
        numEntries = file.readInt();
        // Each record is NameHash.length (32) bytes, so 100 entries read 3200 bytes.
        hashTab = new byte[numEntries * NameHash.length];
        file.read(hashTab);

        // Decoding must finish here, before any search, because searchHashTab compares raw table
        // bytes; with password "ab", table bytes 0, 1 and 2 are XOR'ed with 'a', 'b' and 'a'.
        if (isSecured())
        {
            if ((password != null) && (password.length() > 0))
            {
                // XOR the hash table with the password bytes, repeated cyclically
                byte[] pwd = password.getBytes();
                int j = 0;
                for (int i = 0; i < hashTab.length; i++)
                {
                    hashTab[i] ^= pwd[j];
                    j++;
                    if (j >= pwd.length)
                        j = 0;
                }
            }
            else
            {
        		throw new UnsupportedOperationException("Course is encrypted. Password required!");
            }
        }

        readDeletedList(path);
    }

    @Override
    public int getNumEntries()
    {
        return numEntries;
    }

    /**
     * @param name Nazwa pliku.
     * @return Wielkość pliku w bajtach.
     */
    @Override
    public long getFileSize(String name) throws FileNotFoundException
    {
        DataEntry e = searchHashTab(name);
        // A missing or deleted name yields 0 rather than an exception, but a hash hit whose stored
        // name differs still throws from searchHashTab.
        return ((e != null) && (!deleted.contains(e.name))) ? e.dataSize : 0;
    }

    /**
     * Backslashes are turned into slashes before hashing, so "a\\b" and "a/b" find the same
     * record; returns null when no hash matches and throws FileNotFoundException when the hash
     * matches but the stored name differs.
     */
    private DataEntry searchHashTab(String fileName)
            throws FileNotFoundException
    {
        DataEntry e = null;
        String s = fileName.replace("\\", "/");
        int res, start = 0, end = numEntries, pos = -1;
        byte[] h = NameHash.computeHash(s);
        while (start != end)
        {
            int oldPos = pos;
            pos = start + (end - start) / 2;
            // start moves to pos rather than pos + 1, so the midpoint can stop moving (start 3,
            // end 4 gives pos 3 again); this check ends the loop at that point.
            if (oldPos == pos)
                break;
            int offset = pos * NameHash.length;
            res = NameHash.compareHash(h, 0, hashTab, offset);
            if (res > 0)
            {
                start = pos;
            }
            else if (res < 0)
            {
                end = pos;
            }
            else
            {
                e = NameHash.getEntry(hashTab, offset, names);
                if (!e.name.equals(s) )
                {
                	throw new FileNotFoundException(s);
                }
                break;
            }
        }
        return e;
    }

    /**
     * Liczy sumę rozmiarów wszystkich nieusuniętych plików określonego typu,
     * licząc każdy blok danych tylko raz.
     *
     * @param type Typ plików.
     * @return Suma rozmiarów plików.
     */
    @Override
    public long countSize(Media.TYPE type)
    {
        long len = 0;
        DataEntry e;
        // Entries that share one data offset are counted once, so two names pointing at one block
        // add its size only once.
        ArrayList<Long> offsets = new ArrayList<Long>();
        for (int offset = 0; offset < hashTab.length; offset += NameHash.length)
        {
            e = NameHash.getEntry(hashTab, offset, names);
            if ((!deleted.contains(e.name))
                    && (Media.getFileType(e.name) == type)
                    && (!offsets.contains(e.dataOffset)))
            {
                len += e.dataSize;
                offsets.add(e.dataOffset);
            }
        }
        return len;
    }

    @Override
    public boolean seekEntry(String name) throws IOException
    {
        boolean found = false;
        entry = searchHashTab(name);
        if (entry != null)
        {
            // Moves the shared file to this entry's data and restarts the byte count, so later
            // reads serve this entry.
            file.seek(entry.dataOffset);
            bytesRead = 0;
            found = true;
        }
        return found;
    }

    /**
     * hasNext does all the work and leaves the found entry in the outer entry field; next only
     * returns it, so each next must follow a hasNext. Without a filter, pos is a byte offset into
     * hashTab; with a filter, it is a character index into names.
     */
    private class DataEntryIterator implements Iterator<DataEntry>
    {
        int pos = 0;

        @Override
        public boolean hasNext()
        {
            entry = null;
            try
            {
                if ((filter == null) || (filter.length() <= 0))
                {
                    for (int i = pos; i < hashTab.length; i += NameHash.length)
                    {
                        entry = NameHash.getEntry(hashTab, i, names);
                        if (!deleted.contains(entry.name))
                        {
                            pos = i + NameHash.length;
                            return true;
                        }
                    }
                    return false;
                }
                int end;
                do
                {
                    // Filter mode scans the names string for the filter text and cuts out the name
                    // up to the next '|'.
                    pos = names.indexOf(filter, pos);
                    if (pos >= 0)
                    {
                        end = names.indexOf("|", pos);
                        if (end < 0)
                            end = names.length();
                        String name = names.substring(pos, end);

                        // After pos++, pos - 2 is the character before the match; in "a/x|b/a/y"
                        // with filter "a/", "a/x" at index 0 is accepted, while "a/y" at index 6
                        // is rejected because '/' precedes it.
                        pos++;
                        // accept only matches at the start of a name
                        if ((pos <= 1) || (names.charAt(pos - 2) == '|'))
                        {
                            entry = searchHashTab(name);
                            if ((entry != null)
                                    && (!deleted.contains(entry.name))
                                    && (entry.name.startsWith(filter)))
                            {
                                return true;
                            }
                        }
                    }
                }
                while (pos >= 0);
            }
            catch (FileNotFoundException e)
            {
            }
            // Reached when the filter has no more matches or a lookup threw because a hash matched
            // a different name.
            return false;
        }

        @Override
        public DataEntry next()
        {
            return entry;
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Iterator<DataEntry> iterator()
    {
        // Clears the shared entry so a new walk does not start with a stale result.
        entry = null;
        return new DataEntryIterator();
    }
}
