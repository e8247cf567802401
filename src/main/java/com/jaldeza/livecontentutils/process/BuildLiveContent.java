/*
 * Stages a source folder for a content build. setUpProcessEnv creates a uniquely named temporary
 * folder inside the source folder, with dmcs, sgml, icns and errr subfolders. setUpSrcData then
 * walks the source tree and copies each file into one of those subfolders by its extension. Both
 * steps share the folder fields, so setUpProcessEnv must run before setUpSrcData. Any SGML copies
 * are then passed to ConvertSgmlToXML, and the remaining stage methods only log.
 */
package com.jaldeza.livecontentutils.process;

import com.jaldeza.livecontentutils.LogIt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BuildLiveContent {
	
	File srcXml;
	File lcCfg;
	File dmcFolder;
	File icnFolder;
	File errFolder;
	File sgmFolder;
	/**
	 * The file or folder processInput visited most recently; RunBuildProcess prints it when a
	 * stage fails.
	 */
	File currentFile;
	/**
	 * The XML file whose name starts with PMC-; when several match, the last one visited wins.
	 */
	File pmFile;
	
	/**
	 * The temporary folder made by setUpProcessEnv; because it sits inside srcXml, processInput
	 * compares against it so it is skipped during the walk.
	 */
	File processingFolder;
	
	public static final String tmpfolderprrefix = "livecontent-";
	public static final String dmcfolder = "dmcs";
	public static final String icnfolder = "icns";
	public static final String errfolder = "errr";
	public static final String sgmfolder = "sgml";
	
	public BuildLiveContent() {
	}
	
	public BuildLiveContent(File srcXml, File lcCfg) {
		super();
		this.srcXml = srcXml;
		this.lcCfg = lcCfg;
	}

	/**
	 * Creates the temporary folder inside srcXml, named with the prefix livecontent- plus a unique
	 * suffix, and then the four subfolders. A URI or IO failure, or a SecurityException from
	 * mkdir, is logged and rethrown as a RuntimeException.
	 */
	public void setUpProcessEnv() throws RuntimeException {
		new LogIt("Start Process...");
		Path p = null;
		Path tmp = null;
		try {
			p = Paths.get(srcXml.toURI());
		} catch (Exception e) {
			new LogIt("URI Error creating tmp folder: " + e.getMessage());
			throw new RuntimeException("Error creating new temp directory in "
					+ srcXml);
		}
		try {
			tmp = Files.createTempDirectory(p, tmpfolderprrefix);
		} catch (IOException e) {
			new LogIt("IO Error creating tmp folder: " + e.getMessage());
			throw new RuntimeException("Error creating new temp directory in "
					+ p.toString());
		}
		processingFolder = tmp.toFile();
		dmcFolder = new File(processingFolder, dmcfolder);
		sgmFolder = new File(processingFolder, sgmfolder);
		icnFolder = new File(processingFolder, icnfolder);
		errFolder = new File(processingFolder, errfolder);
		try {
			dmcFolder.mkdir();
		} catch (SecurityException e) {
			new LogIt("Security manager Error creating DMC folder: " + e.getMessage());
			throw new RuntimeException("Error creating DMC folder "
					+ dmcFolder.getPath());
		}
		try {
			sgmFolder.mkdir();
		} catch (SecurityException e) {
			new LogIt("Security manager Error creating SGM folder: " + e.getMessage());
			throw new RuntimeException("Error creating DMC folder "
					+ sgmFolder.getPath());
		}
		try {
			icnFolder.mkdir();
		} catch (SecurityException e) {
			new LogIt("Security manager Error creating ICN folder: " + e.getMessage());
			throw new RuntimeException("Error creating ICN folder "
					+ icnFolder.getPath());
		}
		try {
			errFolder.mkdir();
		} catch (SecurityException e) {
			new LogIt("Security manager Error creating ERR folder: " + e.getMessage());
			throw new RuntimeException("Error creating ERR folder "
					+ errFolder.getPath());
		}
		new LogIt("Processing in " + processingFolder.getPath());
	}

	/**
	 * Walks srcXml and logs how many files landed in each subfolder. It calls processSgmlFiles
	 * only when at least one SGML copy exists. An IOException from any copy ends the walk and
	 * becomes a RuntimeException.
	 */
	public void setUpSrcData() throws RuntimeException {
		new LogIt("Set up source data...");
		try {
			processInput(srcXml);
		} catch (IOException e) {
			new LogIt( "IO Error creating ERR folder: " + e.getMessage());
			throw new RuntimeException("Error creating ERR folder "
					+ errFolder.getPath());
		}
		new LogIt( "Processed " + dmcFolder.listFiles().length + " XML file(s)");
		new LogIt( "Processed " + sgmFolder.listFiles().length + " SGML file(s)");
		new LogIt( "Processed " + icnFolder.listFiles().length + " graphics file(s)");
		new LogIt( "Moved " + errFolder.listFiles().length + " file(s) that cannot be processed");
		if ( sgmFolder.listFiles().length > 0 ){
			processSgmlFiles();
		}
		
	}

	/**
	 * Descends into each subfolder and routes each file by getExt, so nested files are flattened
	 * into one subfolder and a later file with the same name replaces the earlier copy. For
	 * example, a/PMC-1.xml goes to dmcs and becomes pmFile, while b/x.jpeg gives JPE and goes to
	 * errr.
	 */
	void processInput(File folder) throws FileNotFoundException,
			IOException {
		File[] files = folder.listFiles();
		for (File file : files) {
			// the processing folder lives inside the source folder; never read it back in
			if (Files.isSameFile(file.toPath(), processingFolder.toPath())) {
				continue;
			}
			currentFile = file;
			if (file.isDirectory()) {
				processInput(file);
			} else {
				String name = file.getName();
				String ext = getExt(name);
				new LogIt("Processing " + name + " (" + ext + ")");
				if ( LiveContentConstants.isXml ( ext )){
					if ( name.startsWith("PMC-")){
						pmFile = file;
					}
					copyToDmc(file);
				} else if ( LiveContentConstants.isSgml ( ext )){
					copyToSgm(file);
				} else if ( LiveContentConstants.isGraphic (ext)){
					copyToIcn(file);
				} else {
					copyToErr(file);
				}
			}
		}
	}
	
	void processSgmlFiles(){
		File[] files = sgmFolder.listFiles();
		for (File file : files) {
			// Each SGML copy is paired with a path directly in srcXml, formed by appending .xml;
			// for example, sgml/d.sgm pairs with srcXml/d.sgm.xml.
			File xmlFile = new File (srcXml, file.getName() + ".xml");
			ConvertSgmlToXML convertor = new ConvertSgmlToXML ( file, xmlFile ); 
			convertor.convert();
		}
	}

	/**
	 * Returns the text after the last dot, upper-cased and cut to three characters, or null when
	 * the name has no dot. For example, fig.tiff gives TIF, x.svgz gives SVG and a.gz gives GZ.
	 */
	String getExt(String name) {
		if (name.contains(".")) {
			String e = name.substring(name.lastIndexOf(".") + 1).toUpperCase();
			if (e.length() > 2) {
				e = e.substring(0, 3);
			}
			return e;
		} else {
			return null;
		}
	}
	
	/**
	 * All four copy methods work the same way: the target keeps the source's name inside the
	 * chosen subfolder, an existing file there is overwritten, and try-with-resources closes the
	 * stream even when the copy fails.
	 */
	void copyToDmc(File file) throws FileNotFoundException,
			IOException {
		try (FileOutputStream out = new FileOutputStream(new File(dmcFolder, file.getName()))) {
			Files.copy(Paths.get(file.toURI()), out);
		}
	}
	
	void copyToSgm(File file) throws FileNotFoundException,
			IOException {
		try (FileOutputStream out = new FileOutputStream(new File(sgmFolder, file.getName()))) {
			Files.copy(Paths.get(file.toURI()), out);
		}
	}
	
	void copyToIcn(File file) throws FileNotFoundException,
			IOException {
		try (FileOutputStream out = new FileOutputStream(new File(icnFolder, file.getName()))) {
			Files.copy(Paths.get(file.toURI()), out);
		}
	}
	
	void copyToErr(File file) throws FileNotFoundException,
			IOException {
		try (FileOutputStream out = new FileOutputStream(new File(errFolder, file.getName()))) {
			Files.copy(Paths.get(file.toURI()), out);
		}
	}

	/**
	 * This and the following stage methods only log a message; RunBuildProcess still calls each
	 * one in turn.
	 */
	public void setUpCfgFile() throws RuntimeException {
		new LogIt("Set up cfg file...");
	}

	public void runPublish() throws RuntimeException {
		new LogIt("Publish content...");
	}

	public void runCollections() throws RuntimeException {
		new LogIt("Deal with collections...");
	}

	public void endProcess() {
		new LogIt("Clean up after process...");
	}

}
