/*
 * Holds a source SGML file and a target XML file, and convert only logs the pair without writing
 * any file.
 */
package com.jaldeza.livecontentutils.process;

import com.jaldeza.livecontentutils.LogIt;

import java.io.File;

/**
 * This class currently only logs the requested conversion.
 */
public class ConvertSgmlToXML {
	
	File sgmFile;
	File xmlFile;
	
	public ConvertSgmlToXML(File sgmFile, File xmlFile) {
		super();
		this.sgmFile = sgmFile;
		this.xmlFile = xmlFile;
	}

	void convert () {
		new LogIt( "Converting " + sgmFile + " to " + xmlFile);
		
	}

}
