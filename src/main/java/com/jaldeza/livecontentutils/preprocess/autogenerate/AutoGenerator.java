/*
 * Base for generators that rebuild a target XML document from the XML files in a source directory.
 * processSrcFiles wraps each matching file in a DataModule, runs processDm on it and collects the
 * results in dms. Only a subclass's process sets dmcDoc, so process must run before reSaveFile,
 * which writes dmcDoc back into the source directory under a name taken from the target's own data
 * module code.
 */
package com.jaldeza.livecontentutils.preprocess.autogenerate;

import com.jaldeza.livecontentutils.Utilities;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;

public class AutoGenerator {
	File dmc;	// the target doc
	File src;	// the source directory
	ArrayList<DataModule> dms;
	
	Document dmcDoc;	// the target document
	
	DMcontants dmcs = new DMcontants();
	
	public AutoGenerator(File src, File dmc) {
		super();
		this.dmc = dmc;
		this.src = src;
	}

	public void process() {
	}

	public void reSaveFile() {
		// A separate DataModule is built from the target file only to derive the new file name;
		// the content written out is dmcDoc, not this module.
		DataModule dm = new DataModule(dmc);
		dm.processDm();
		// re-save with auto naming nomenclature
		File newFile = new File(src,"DMC-"+dm.getFullDmFileName()+".xml");
		try {
			Utilities.writeXMLToFile(dmcDoc, newFile);
		} catch (TransformerException e) {
			throw new RuntimeException("Error re-saving as " + newFile.getPath());
		}
	}

	public void processSrcFiles() {
		dms = new ArrayList<DataModule>();
		File[] files = src.listFiles(
			new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					// The suffix test ignores case and has no dot, so both a.XML and notes_xml
					// pass.
					if (name.toLowerCase().endsWith("xml")) {
						return true;
					} else {
						return false;
					}
				}
			}
		);
		int ct = 1;
		int total = files.length;
		for (File file : files) {
			// ct++ prints the value before incrementing it, so three files show 1 of 3 through 3
			// of 3.
			System.out.println("Processing " + ct++ + " of "  + total + " : " + file.getName());
			DataModule dm = new DataModule(file);
			dm.processDm();
			dms.add(dm);
		}
	}

}
