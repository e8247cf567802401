/*
 * Fills the target document's first content element with a list table of the source data modules.
 * process parses the target, removes its first description element, appends a new empty
 * description to the first content element, then collects the source modules and calls buildLoeDm.
 * That method writes a four-column table with a header row and one body row for each module whose
 * type isGoodForLoedm accepts. Every element is created through dmcDoc, so the helper methods only
 * work after process has parsed the target.
 */
package com.jaldeza.livecontentutils.preprocess.autogenerate;

import com.jaldeza.livecontentutils.Utilities;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AutoGeneratorLOEDM extends AutoGenerator {
	
	public AutoGeneratorLOEDM(File src, File dmc) {
		super(src, dmc);
	}

	@Override
	public void process() {
		System.out.println("Processing " + dmc.getName() + " in " + src.getPath());
		try {
			// A parse failure below ends the run, before main calls reSaveFile.
			dmcDoc = Utilities.parseFile(dmc);
			// clear out text and add a description element to hold the table
			NodeList nl = dmcDoc.getElementsByTagName("description");
			Element d = null;
			if (nl.getLength()>0) {
				Element e = (Element) nl.item(0);
				// Only the first description in document order is removed, whatever its parent;
				// any later ones stay.
				e.getParentNode().removeChild(e);
			}
			nl = dmcDoc.getElementsByTagName("content");
			if (nl.getLength()>0) {
				Element e = (Element) nl.item(0);
				d = dmcDoc.createElement("description");
				dmcDoc.adoptNode(d);
				e.appendChild(d);
			}
			
			// Collect the source data modules and build the list table
			processSrcFiles(); // populates dms{}
			// d is the new description under content, so the whole table lands inside it.
			buildLoeDm(d);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new RuntimeException("Cannot read " + dmc.getPath(), e);
		}
	}

	void buildLoeDm(Element d) {
		// build a table for the description module
		Element table = dmcDoc.createElement("table");
		Element tgroup = dmcDoc.createElement("tgroup");
		tgroup.setAttribute("cols", "4");
		
		// Star widths are proportional: 3+2+1+1 = 7, so the title column gets 3/7 of the table
		// width and the code column 2/7.
		addColSpec(tgroup, "1", "3*");
		addColSpec(tgroup, "2", "2*");
		addColSpec(tgroup, "3", "1*");
		addColSpec(tgroup, "4", "1*");
			
		Element thead = dmcDoc.createElement("thead");
		Element row = dmcDoc.createElement("row");
	
		addCellToRow(row, "Title");
		addCellToRow(row, "Data Module code");
		addCellToRow(row, "Issue date");
		addCellToRow(row, "Applicable to");
		
		thead.appendChild(row);
		tgroup.appendChild(thead);
			
		Element tbody = dmcDoc.createElement("tbody");
		
		// Rows follow the order of dms, which is the order in which listFiles returned the source
		// files.
		for (DataModule dm : dms) {
			if (isGoodForLoedm(dm.getDmType())) {
				row = dmcDoc.createElement("row");
				addCellToRow(row, dm.getDmTitleStr());
				addCellToRow(row, dm.getDmc());
				// The issue cell joins the issue type and the issue date with a single space.
				addCellToRow(row, dm.getIssueType() + " " + dm.getIssueDateStr(null));
				addCellToRow(row, dm.getPropApplic());
				tbody.appendChild(row);
			}
		}
		
		tgroup.appendChild(tbody);
		table.appendChild(tgroup);
		
		d.appendChild(table);
		
	}

	/**
	 * colname is col followed by the number, for example col3 for column 3, and every column is
	 * left-aligned.
	 */
	void addColSpec(Element tgroup, String colnum, String width) {
		Element colspec = dmcDoc.createElement("colspec");
		colspec.setAttribute("align","left");
		colspec.setAttribute("colname","col"+colnum);
		colspec.setAttribute("colnum",colnum);
		colspec.setAttribute("colwidth",width);
		tgroup.appendChild(colspec);
	}
	
	/**
	 * Matching ignores case, so Procedure is accepted like procedure. Fifteen types return true;
	 * the nine explicit false branches give the same result as an unknown type reaching the final
	 * return.
	 */
	boolean isGoodForLoedm(String dmtype) {
		
		if (dmtype.equalsIgnoreCase(dmcs.typeDsc)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typePrd)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeIpd)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeFlr)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeFli)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeCrw)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeChk)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeSch)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeWrd)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeWrf)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeFrm)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeLrn)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeSbl)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeSco)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeSce)) {
			return true;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeBrx)) {
			return false;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeBrd)) {
			return false;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeCir)) {
			return false;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeAct)) {
			return false;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeCct)) {
			return false;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typePct)) {
			return false;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typePrc)) {
			return false;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeUpd)) {
			return false;
		}
		if (dmtype.equalsIgnoreCase(dmcs.typeCnt)) {
			return false;
		}
		return false;
	}

	void addCellToRow(Element row, String text) {
		Element entry = dmcDoc.createElement("entry");
		Element para = dmcDoc.createElement("para");
		// The text goes in as a text node, so markup characters in a title are escaped on output
		// rather than parsed.
		para.appendChild(dmcDoc.createTextNode(text));
		entry.appendChild(para);
		row.appendChild(entry);
	}
	
}
