/*
 * Switches a local installation between HTTP and HTTPS by editing two configuration files in the
 * data folder beside the running jar or class folder. main turns the single argument into the
 * static runashttps flag, which every later method reads. setHttpProtocol then locates both files
 * and calls processLaunchini and processWiemsdPrg in that order. Checked exceptions are logged
 * with a stack trace, while the RuntimeExceptions for missing files or settings propagate out of
 * main.
 */
package com.jaldeza.livecontentutils.runtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This process makes required configuration file adjustments to 
 * allow LiveContent to run as either HTTP or HTTPS.  
 */
public class RunAsHttpOrHttps {

	/**
	 * Set by main before any editing; the HTTP argument leaves it false.
	 */
	static boolean runashttps = false;
	
	private static final String fn1 = "launch.ini";
	private static final String fn2 = "wietmsd_prg.xml";

	public RunAsHttpOrHttps() {
	}

	public static void main(String[] args) {
		String errormsg = "This process should have a single parameter: either HTTP or HTTPS";
		errormsg += "\n\ncom.jaldeza.livecontentutils.runtime.RunAsHttpOrHttps HTTP";
		errormsg += "\nor";
		errormsg += "\n\ncom.jaldeza.livecontentutils.runtime.RunAsHttpOrHttps HTTPS";
		if (args.length == 0) {
			throw new RuntimeException(errormsg);
		}
		// Only the first argument is read, case-insensitively, so https selects HTTPS and any
		// extra arguments are ignored.
		String arg = args[0];
		if (!arg.equalsIgnoreCase("HTTP") && !arg.equalsIgnoreCase("HTTPS")) {
			throw new RuntimeException(errormsg);
		} else if (arg.equalsIgnoreCase("HTTP")) {
			runashttps = false;
		} else if (arg.equalsIgnoreCase("HTTPS")) {
			runashttps = true;
		}
		RunAsHttpOrHttps r = new RunAsHttpOrHttps();
		try {
			r.setHttpProtocol();
		} catch (IOException e) {
			r.logIt("Error reading launch.ini");
			e.printStackTrace();
		} catch (ParserConfigurationException | SAXException e) {
			r.logIt("Error reading wietmsd_prg.xml");
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			r.logIt("Error selecting XML properties in wietmsd_prg.xml");
			e.printStackTrace();
		} catch (TransformerException e) {
			r.logIt("Error serialising wietmsd_prg.xml after setting new properties");
			e.printStackTrace();
		}
	}
	
	private void setHttpProtocol() throws IOException,
			ParserConfigurationException, SAXException,
			XPathExpressionException, TransformerException {
		logIt("*** Run process RunAsHttpOrHttps to start LiveContent as "
				+ (runashttps ? "HTTPS" : "HTTP") + " ***");
		// Resolves the code source location; when it is a jar, the parent folder is used instead,
		// so both the jar layout and the class-folder layout lead to the folder holding data.
		File jarLocation = new File(this.getClass().getProtectionDomain()
				.getCodeSource().getLocation().getFile());
		if (jarLocation.getName().endsWith(".jar")) {
			jarLocation = jarLocation.getParentFile();
		}
		logIt("Running from " + jarLocation.getPath());
		String path = jarLocation.getCanonicalPath();
		// The location comes from a URL path, where a space appears as %20, so without this step a
		// folder whose name has a space would not be found.
		path = path.replaceAll("%20", " "); 
		logIt("path: " +  path);
		File f1 = new File(path + "/data/" + fn1);
		File f2 = new File(path + "/data/" + fn2);
		logIt(fn1 + ": " + f1.getPath()+" : "+f1.exists());
		logIt(fn2 + ": " + f2.getPath()+" : "+f2.exists());
		// Both files are checked before either one is edited, so a missing second file leaves the
		// first unchanged.
		if (!f1.exists()) {
			throw new RuntimeException("Cannot find ./data/" + fn1);
		}
		if (!f2.exists()) {
			throw new RuntimeException("Cannot find ./data/" + fn2);
		}
		processLaunchini(f1);
		processWiemsdPrg(f2);
		logIt("*** End of process ***");
	}

	/**
	 * Rewrites the file in place. A line starting with AccessURL1 becomes the local servlet
	 * address on port 443 or 2245, a line starting with AutoShutDown becomes 0 for HTTPS or 1 for
	 * HTTP, and every other line keeps its text and position. The whole file is read into the list
	 * before Files.write replaces it.
	 */
	private void processLaunchini(File f1) throws IOException {
		Path p = Paths.get(f1.getPath());
		BufferedReader br = Files.newBufferedReader(p);
		String line;
		List<String> list = new ArrayList<String>();
		while ((line = br.readLine()) != null) {
			if (line.startsWith("AccessURL1")) {
				line = runashttps ? "AccessURL1=https://localhost:443/servlets3/wietmsd"
						: "AccessURL1=http://localhost:2245/servlets3/wietmsd";
			} else if (line.startsWith("AutoShutDown")) {
				line = runashttps ? "AutoShutDown=0" : "AutoShutDown=1";
			}
			list.add(line);
		}
		br.close();
		Files.write(p, list);
	}

	/**
	 * Sets app.port to 443 or 2245 and app.secure_connection to 1 or 0, matching launch.ini. Each
	 * XPath takes the first matching value element. If either setting is absent, a
	 * RuntimeException is thrown before the file is rewritten.
	 */
	private void processWiemsdPrg(File f2) throws ParserConfigurationException,
			SAXException, IOException, XPathExpressionException,
			TransformerException {
		Element e;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities while reading the config file
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(f2);
		XPath xPath = XPathFactory.newInstance().newXPath();
		String expr = "//configitem[@name='app.port']/value";
		e = (Element) xPath.compile(expr).evaluate(doc, XPathConstants.NODE);
		if (e == null) {
			throw new RuntimeException(
					"Cannot find 'app.port' in wietmsd_prg.xml");
		}
		e.setTextContent(runashttps ? "443" : "2245");
		expr = "//configitem[@name='app.secure_connection']/value";
		e = (Element) xPath.compile(expr).evaluate(doc, XPathConstants.NODE);
		if (e == null) {
			throw new RuntimeException(
					"Cannot find 'app.secure_connection' in wietmsd_prg.xml");
		}
		e.setTextContent(runashttps ? "1" : "0");
		serialiseXml(doc, f2);
	}

	/**
	 * A Transformer created without a stylesheet copies the edited DOM to the file unchanged.
	 */
	void serialiseXml(Document doc, File file) throws IOException,
			TransformerException, ParserConfigurationException {
		// get a transformer factory
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		// get a new instance of serializer
		Transformer transformer = transformerFactory.newTransformer();
		// transform the xml document to file
		DOMSource source = new DOMSource(doc);
		// the declaration says UTF-8, so the bytes are written in UTF-8 too
		try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
		}
	}

	/**
	 * Prefixes the message with the date and with the caller's class, method and source line.
	 * Stack element 2 is the caller, because element 0 is getStackTrace and element 1 is logIt
	 * itself. The package prefix is cut, which leaves, for example, .RunAsHttpOrHttps.main.
	 */
	void logIt(Object message) {
		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		StackTraceElement ste = stackTraceElements[2];
		String className = ste.getClassName();
		String s = "com.jaldeza.livecontentutils.runtime";
		if (className.contains(s)) {
			className = className.substring(className.indexOf(s) + s.length());
		}
		message = className + "." + ste.getMethodName() + ", line: "
				+ ste.getLineNumber() + ": " + message;
		System.out.println(new Date() + " " + message);
	}

}
