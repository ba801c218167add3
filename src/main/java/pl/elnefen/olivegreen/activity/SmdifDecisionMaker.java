package pl.elnefen.olivegreen.activity;

import java.io.File;

import pl.elnefen.olivegreen.activity.util.Txt;
import pl.elnefen.olivegreen.api.update.Smdif;
import pl.elnefen.olivegreen.api.update.util.Md5Generator;

/**
 * Decides whether a listed course patch still has to be fetched. It looks where SmdifDownload
 * saves the patch (dataDir() plus the last segment of its URL) and counts it as present only when
 * that file has the listed size and MD5.
 */
public class SmdifDecisionMaker {
	private Smdif smdif;

	public SmdifDecisionMaker(Smdif smdif) {
		this.smdif = smdif;
	}

	public boolean checkIfDownload() {
		String path = MyApp.dataDir() + Txt.getNameFromPath(smdif.getUrl()) + "." + Txt.getExtension(smdif.getUrl());
		File file = new File(path);
		// Size is checked first, so a missing file or one of another size is decided without
		// hashing.
		if (!file.exists() || file.length() != smdif.getSize())
			return true;
		// equalsIgnoreCase accepts the listed MD5 in upper or lower case.
		return !smdif.getMd5().equalsIgnoreCase(Md5Generator.fileToMD5(path));
	}
}
