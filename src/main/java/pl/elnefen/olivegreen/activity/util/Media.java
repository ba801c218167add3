/*
 * Locates and classifies lesson media files kept under a "media/" folder inside a course package.
 * Item numbers and one-letter file ids become zero-padded relative names, seekForMedia checks them
 * against the package storage, and getFileType sorts names by extension for the isAudioFile,
 * isImageFile and isVideoFile checks.
 */
package pl.elnefen.olivegreen.activity.util;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.elnefen_old.data.io.Path;
import pl.elnefen.olivegreen.elnefen_old.data.io.storage.Storage2;

public class Media {
	public static final String PATH = "media/";							// path of media folder
    public static final String ICONS_PATH = "icons/";					// path of icons folder

	public enum TYPE
	{
		UNKNOWN,
		IMAGE,
		AUDIO,
		VIDEO,
		XML,
		ATTACHMENT
	}

	public static String seekForMedia(Storage2 packStorage, int insNo, String fileName)
	{
		String mediaInCase = null;

		// Null or empty names return null, while a name that finds no file returns an empty
		// string, so callers can tell the two apart.
		if (fileName != null && !fileName.isEmpty()) {

			// Longer names are taken as literal file names under media/; a single character is a
			// per-item suffix, e.g. insNo 42 with "a" gives "media/00042a". The first entry
			// storage lists is returned.
			if (fileName.length() > 1) {
				mediaInCase = String.format("media/%s", fileName);
				String[] mediaFiles = packStorage.listFiles(mediaInCase, false);

				if (mediaFiles.length > 0)
					return mediaFiles[0];
			} else {
				mediaInCase = getMediaNameNoExtension(insNo, fileName);
				String[] mediaFiles = packStorage.listFiles(mediaInCase, false);

				if (mediaFiles.length > 0)
					return mediaFiles[0];
			}

			mediaInCase = "";

		}

		return mediaInCase;
	}

	public static TYPE		getFileType(String mediaFullPath)
	{
		TYPE type = TYPE.UNKNOWN;

		if (mediaFullPath == null)
		{
			return  TYPE.UNKNOWN;
		}

        // Extensions are compared with their leading dot and lowercased, so "clip.MP4" is VIDEO;
        // unlisted extensions stay UNKNOWN, and ATTACHMENT is never returned here.
        String ext = Path.getExtension(mediaFullPath).toLowerCase();
        if (ext.equals(".mp3") || ext.equals(".media") || ext.equals(".wav"))
        {
			type = TYPE.AUDIO;
        }
        else if (ext.equals(".gif") || ext.equals(".jpg") || ext.equals(".png"))
        {
            type = TYPE.IMAGE;
        }
        else if (ext.equals(".swf") ||  ext.equals(".flv") || ext.equals(".mp4"))
        {
			type = TYPE.VIDEO;
        }
        else if (ext.equals(".xml"))
        {
			type = TYPE.XML;
        }

		return type;
	}

    public static boolean            isAudioFile(String fileName)
    {
        return getFileType(fileName) == TYPE.AUDIO;
    }

    public static boolean           isImageFile(String fileName)
    {
        return getFileType(fileName) == TYPE.IMAGE;
    }

    public static boolean           isVideoFile(String fileName)
    {
        return getFileType(fileName) == TYPE.VIDEO;
    }

	public static String			getMediaNameNoExtension(int itemNo, char fileId)
	{
		return  getMediaNameNoExtension(itemNo, Character.toString(fileId));
	}

	public static String			getMediaNameNoExtension(int itemNo, String fileName)
	{
		String mediaNameNoExt = null;

		if (fileName != null) {
			if (fileName.length() > 1) {
				mediaNameNoExt = Media.PATH + fileName;
			} else {
				mediaNameNoExt = getMediaNameNoExtension(itemNo) + fileName;
			}
		}

		return mediaNameNoExt;
	}

	public static String			getMediaNameNoExtension(int itemNo)
	{
		String mediaNameNoExtension;

		// Numbers up to 99999 are padded to five digits and larger ones to seven: 7 gives
		// "media/00007", 123456 gives "media/0123456".
		if (itemNo <= 99999)
		{
			mediaNameNoExtension = Media.PATH + String.format("%05d", itemNo);
		}
		else
		{
			mediaNameNoExtension = PATH + String.format("%07d", itemNo);
		}

		return mediaNameNoExtension;
	}

    public static String            getIconPath(String guid)
    {
        // Plain concatenation: no separator is added between the data directory and icons/.
        return MyApp.dataDir() + ICONS_PATH + guid + ".png";
    }

}
