/*
 * Opens the course.smdif patch files of a course directory and keys each one by the numeric suffix
 * of its name. The TreeMap uses this class's own compare, so iteration goes from the highest id to
 * the lowest. open first closes any earlier set.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.storage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import pl.elnefen.olivegreen.elnefen_old.data.io.Path;

public class SmdifManager implements Comparator<Integer>, Iterable<Smdif>
{
	// Fields
	private final TreeMap<Integer, Smdif> smdifs;
	
	// Constructors
	public SmdifManager ()
	{
		smdifs = new TreeMap<Integer, Smdif>(this);
	}
    
	// Methods
    public void open(String path, String pass) throws IOException
    {
    	close();
        String[] files = GetSmdifFilePaths(path);
        for (String s: files) 
        {
        	// "course.smdif12" gives "12" and id 12; a bare "course.smdif" gives "", which fails
        	// to parse, so its id is 0.
        	String smdif_id = Path.getName(s).replace(Smdif.PATCH_BASE_NAME, "");
        	int id;
        	try
        	{
        		id = Integer.parseInt(smdif_id);
        	}
        	catch (NumberFormatException ex)
        	{
        		id = 0;
        	}
        	// When two files share an id, the first is kept and the second is never opened; if a
        	// Smdif constructor throws, the archives already opened stay in the map.
        	if (!smdifs.containsKey(id))
        		smdifs.put(id, new Smdif(s, pass));
        }
    }
    
    public void close()
    {
        if (smdifs.size() > 0)
        {
        	for (Smdif v: smdifs.values())
        		v.DisposeArchive();
        	smdifs.clear();
        }
    }

    public boolean isAnyOpened()
    {
        boolean opened;
		for (Smdif v: smdifs.values())
		{
			if (v.isOpened())
				{ opened = true; return opened; }
		}
		opened = false;
        return opened;
    }

    public int count()
    {
        return smdifs.size();
    }
	
    public static String[] GetSmdifFilePaths(String coursePath)
    {
        String[] result;
        if (!Path.exists(coursePath))
            result = new String[0];
        else
        {
            // Each name returned is checked again against the pattern, and the kept names are
            // joined to the directory with '/'.
            String[] files = Path.getFiles(coursePath, Smdif.PATCH_BASE_NAME);
            List<String> paths = new ArrayList<String>(); 
        	for (String s: files)
        		if (SmdifManager.IsValidSmdifFileName(s))
        			paths.add(coursePath + "/" + s);
            result = paths.toArray(new String[]{});
        }
        return result;
    }

    public static boolean IsValidSmdifFileName(String fileName)
    {
        boolean matches = false;
        if ((fileName != null) && (fileName.length() != 0))
        {
            // Only digits may follow the base name, so "course.smdif3" matches while
            // "course.smdif.bak" does not.
            String pattern = String.format(".*%s\\d*$", Smdif.PATCH_BASE_NAME);
            matches = Pattern.matches(pattern, fileName);
    	}
        return matches;
    }
	
	// Implements Comparator to sort descending
	@Override
	public int compare(Integer id1, Integer id2)
	{
		// The arguments are reversed, so compare(1, 5) is positive and 5 sorts before 1.
		return id2.compareTo(id1);
	}

	// Implements Iterable
	@Override
	public Iterator<Smdif> iterator()
	{
		return smdifs.values().iterator();
	}
}
