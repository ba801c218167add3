/*
 * Pairs a patch file path with the archive stream opened for it at construction; DisposeArchive
 * releases the stream and clears both fields, after which isOpened returns false.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.storage;

import java.io.IOException;

public class Smdif
{
    public static final String PATCH_BASE_NAME = "course.smdif";
    public static final String BAK_SUFFIX = ".bak";
    
    private String _path;
	public String path() { return _path; }

    private DataInputStream _dfis;
	public DataInputStream dfis() { return _dfis; }
    
	// Constructors
	public Smdif(String path, String pass) throws IOException
	{
		_path = path;
		_dfis = DataInputStream.createInputStream(path, pass);
	}

	// Methods
    public boolean isOpened()
    {
        return _dfis != null;
    }
    
    public void DisposeArchive()
	{
		_path = null;
	    if (_dfis != null)
	    {
	        _dfis.disposeArchive();
	        _dfis = null;
	    }
	}
}
