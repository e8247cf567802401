/*
 * Reads one XML data module file and keeps its identification values as strings: the code parts,
 * language, issue date, issue number, in-work, issue type, title, applicability, reasons for
 * update and content type. processDm must be called once after construction. It reads either the
 * issue 4 element names or the issue 3 ones, fills the fields through the private setters, then
 * builds the code string, the file name and the type. Before that call, or when parsing fails or
 * the root is not dmodule, most getters return null and the code, file name and type stay empty.
 */
package com.jaldeza.livecontentutils.preprocess.autogenerate;

import com.jaldeza.livecontentutils.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DataModule {
	
		File dm;	
		Document doc;
		String propDmcMod;
		String propDmcSdc;
		String propDmcCh1;
		String propDmcCh2;
		String propDmcCh3;
		String propDmcCh4;		
		String propDmcDsc;
		String propDmcDsv;
		String propDmcInc;
		String propDmcInv;
		String propDmcItm;
		String propDmtTch;
		String propDmtInf;
		String propLngLng;
		String propLngCnt;		
		String propIsdYer;
		String propIsdMon;
		String propIsdDay;
		String propIsnNum;
		String propIsnInw;
		String propIsnTyp;
		String propDmType;
		
		/**
		 * Stays "All" unless an issue 4 applic element holds a simplePara; issue 3 files always
		 * keep this default.
		 */
		String propApplic="All";
		ArrayList<String> rfcs;		
		/**
		 * dmcstr, dmctype and fulldmfilename start empty, and the first two strings are built with
		 * +=, so a second processDm call on the same object would append a second copy.
		 */
		String dmcstr="";
		String dmctype="";
		DMcontants dmcs=new DMcontants();
		
		// content element names, checked in this order to find the data module type
		String [] DMtypes={
				dmcs.typeDsc,
				dmcs.typePrd,
				dmcs.typeIpd,
				dmcs.typeFlr,
				dmcs.typeFli,
				dmcs.typeCrw,
				dmcs.typeChk,
				dmcs.typeSch,
				dmcs.typeBrx,
				dmcs.typeBrd,
				dmcs.typeCir,
				dmcs.typeAct,
				dmcs.typeCct,
				dmcs.typePct,
				dmcs.typeFrm,
				dmcs.typeLrn,
				dmcs.typePrc,
				dmcs.typeSbl,
				dmcs.typeSco,
				dmcs.typeSce,
				dmcs.typeUpd,
				dmcs.typeWrd,
				dmcs.typeWrf,
				dmcs.typeCnt};
		
		String fulldmfilename="";
		Element idstatus;
		Element content;
		
		DataModule(File dm) {
			super();
			this.dm = dm;
		}
		
		void processDm(){
		
			try {
				doc = Utilities.parseFile(dm);				
				// a publication module or other S1000D file in the folder has no type and makes no row
				if(!doc.getDocumentElement().getTagName().equals("dmodule")) return;
				// The issue is chosen by whether any identAndStatusSection element exists;
				// otherwise the issue 3 idstatus element is used. If neither exists, idstatus is
				// null and the resulting NullPointerException leaves processDm, because the catch
				// covers only parse and I/O exceptions.
				boolean isissue4=true;
				
				NodeList nl = doc.getElementsByTagName("identAndStatusSection");					
				if(nl.getLength()==0) {
					isissue4=false;
					nl = doc.getElementsByTagName("idstatus");
				}
				idstatus=(Element)nl.item(0);
									
				Element e;				

				if(isissue4) {
					//issue 4
					e = (Element) idstatus.getElementsByTagName("dmCode").item(0);
					setPropDmcMod(e.getAttribute("modelIdentCode"));
					setPropDmcSdc(e.getAttribute("systemDiffCode"));
					setPropDmcCh1(e.getAttribute("systemCode"));
					setPropDmcCh2(e.getAttribute("subSystemCode"));
					setPropDmcCh3(e.getAttribute("subSubSystemCode"));
					setPropDmcCh4(e.getAttribute("assyCode"));
					setPropDmcDsc(e.getAttribute("disassyCode"));
					setPropDmcDsv(e.getAttribute("disassyCodeVariant"));
					setPropDmcInc(e.getAttribute("infoCode"));
					setPropDmcInv(e.getAttribute("infoCodeVariant"));
					setPropDmcItm(e.getAttribute("itemLocationCode"));
				} else {
					//issue 3
					e = (Element) idstatus.getElementsByTagName("dmc").item(0);
					setPropDmcMod(getChildText(e, "modelic"));
					setPropDmcSdc(getChildText(e, "sdc"));
					setPropDmcCh1(getChildText(e, "chapnum"));
					setPropDmcCh2(getChildText(e, "section"));
					setPropDmcCh3(getChildText(e, "subsect"));
					setPropDmcCh4(getChildText(e, "subject"));
					setPropDmcDsc(getChildText(e, "discode"));
					setPropDmcDsv(getChildText(e, "discodev"));
					setPropDmcInc(getChildText(e, "incode"));
					setPropDmcInv(getChildText(e, "incodev"));
					setPropDmcItm(getChildText(e, "itemloc"));
				}

				e = (Element) idstatus.getElementsByTagName("language").item(0);
				// The language element has the same name in both issues, but its attribute names
				// differ.
				setPropLngLng(e.getAttribute(isissue4 ? "languageIsoCode":"language"));
				setPropLngCnt(e.getAttribute(isissue4 ? "countryIsoCode":"country"));
				
				e = (Element) idstatus.getElementsByTagName(isissue4 ? "issueDate":"issdate").item(0);
				setPropIsdYer(e.getAttribute("year"));
				setPropIsdMon(e.getAttribute("month"));
				setPropIsdDay(e.getAttribute("day"));
				
				// Issue 4 keeps number and in-work on issueInfo and the issue type on a separate
				// dmStatus element; issue 3 keeps all three as attributes of issno.
				if(isissue4) {
				e = (Element) idstatus.getElementsByTagName("issueInfo").item(0);
				setPropIsnNum(e.getAttribute("issueNumber"));
				setPropIsnInw(e.getAttribute("inWork"));
				
					e = (Element) idstatus.getElementsByTagName("dmStatus").item(0);
					setPropIsnTyp(e.getAttribute("issueType"));
				} else {
					e = (Element) idstatus.getElementsByTagName("issno").item(0);
					setPropIsnNum(e.getAttribute("issno"));
					setPropIsnInw(e.getAttribute("inwork"));
					setPropIsnTyp(e.getAttribute("type"));
				}
				
				e = (Element) idstatus.getElementsByTagName(isissue4 ? "techName":"techname").item(0);
				setPropDmtTch(e.getTextContent());
				
				e = (Element) idstatus.getElementsByTagName(isissue4 ? "infoName":"infoname").item(0);				
				// the info name is optional
				setPropDmtInf(e == null ? "" : e.getTextContent());
				
				e = (Element) idstatus.getElementsByTagName("applic").item(0);
				// Only the first simplePara found anywhere under applic is kept, and the issue 3
				// applic element is never read.
				if(isissue4 && e.hasChildNodes()) {
					nl = e.getElementsByTagName("simplePara");
					if(nl.getLength()>0) {
						setPropApplic(nl.item(0).getTextContent());
					}
				}
				
				//reasons for update might not be there
				ArrayList<String> rfcs=new ArrayList<String>();				
				nl=idstatus.getElementsByTagName("reasonForUpdate");
				if(nl.getLength()>0) {
					for(int i=0;i<nl.getLength();i++) {
						e=(Element) nl.item(i);
						NodeList nl2=e.getElementsByTagName("simplePara");
						for(int j=0;j<nl2.getLength();j++) {
							rfcs.add(nl2.item(j).getTextContent());
						}
					}
				}	
				else {
					rfcs.add("");
				}
				setRfcs(rfcs);
				
				// Must run after all the setters above, since it reads the code parts, the issue
				// number, the in-work value and the language.
				setFullDmFileName();
				
				content=(Element) doc.getElementsByTagName("content").item(0);	
				setDmType(content);
								
			} catch (ParserConfigurationException | SAXException | IOException e1) {
				e1.printStackTrace();
			}
		}
		
		private void setDmType(Element content) {
			// The first name in DMtypes order that occurs anywhere under content wins, so when
			// content holds several of them the array order decides; if none occurs, dmctype stays
			// "".
			for(String DMtype : DMtypes){
				if(hasElementByname(content,DMtype)) { 
					dmctype=DMtype;
					break;
				}
			}
			
		}

		/**
		 * Takes the text of the first matching descendant; if there is none, item(0) is null and
		 * this throws NullPointerException.
		 */
		private String getChildText(Element parent, String name) {
			return parent.getElementsByTagName(name).item(0).getTextContent();
		}

		private boolean hasElementByname(Element content, String name) {
			NodeList nl=content.getElementsByTagName(name);
			if(nl.getLength()>0) return true;
			return false;		
		}

		public String getDmType() {
			return dmctype;
		}		
		
		/**
		 * Joins the parts as model-sdc-ch1-ch2ch3-ch4-dscdsv-incinv-itm; for example AA, A, 00, 0,
		 * 0, 00, 00, A, 040, A, D gives "AA-A-00-00-00-00A-040A-D".
		 */
		private void setDmcStr() {
			
			dmcstr+=getPropDmcMod()+"-";
			dmcstr+=getPropDmcSdc()+"-";
			dmcstr+=getPropDmcCh1()+"-";
			dmcstr+=getPropDmcCh2()+getPropDmcCh3()+"-";
			dmcstr+=getPropDmcCh4()+"-";
			dmcstr+=getPropDmcDsc()+getPropDmcDsv()+"-";
			dmcstr+=getPropDmcInc()+getPropDmcInv()+"-";
			dmcstr+=getPropDmcItm();
							
		}
		
		public String getDmc() {			
			return dmcstr;
		}
		
		/**
		 * Continuing that example with issue number 001, in-work 00, language en and country US
		 * gives "AA-A-00-00-00-00A-040A-D_001-00-enUS"; with an empty language the "-enUS" suffix
		 * is left off.
		 */
		private void setFullDmFileName() {			
			
			setDmcStr();			
			fulldmfilename+=getDmc()+"_";	
			fulldmfilename+=getPropIsnNum()+"-";
			fulldmfilename+=getPropIsnInw();
			if(!getPropLngLng().equalsIgnoreCase("")) fulldmfilename+="-"+getPropLngLng()+getPropLngCnt();
		}
		
		public String getFullDmFileName() {			
			return fulldmfilename;
		}
		
		private void setPropDmcMod(String propDmcMod) {
			this.propDmcMod = propDmcMod;
		}
		private void setPropDmcSdc(String propDmcSdc) {
			this.propDmcSdc = propDmcSdc;
		}
		private void setPropDmcCh1(String propDmcCh1) {
			this.propDmcCh1 = propDmcCh1;
		}
		private void setPropDmcCh2(String propDmcCh2) {
			this.propDmcCh2 = propDmcCh2;
		}
		private void setPropDmcCh3(String propDmcCh3) {
			this.propDmcCh3 = propDmcCh3;
		}
		private void setPropDmcCh4(String propDmcCh4) {
			this.propDmcCh4 = propDmcCh4;
		}
		private void setPropDmcDsc(String propDmcDsc) {
			this.propDmcDsc = propDmcDsc;
		}
		private void setPropDmcDsv(String propDmcDsv) {
			this.propDmcDsv = propDmcDsv;
		}
		private void setPropDmcInc(String propDmcInc) {
			this.propDmcInc = propDmcInc;
		}
		private void setPropDmcInv(String propDmcInv) {
			this.propDmcInv = propDmcInv;
		}
		private void setPropDmcItm(String propDmcItm) {
			this.propDmcItm = propDmcItm;
		}
		private void setPropDmtTch(String propDmtTch) {
			this.propDmtTch = propDmtTch;
		}
		private void setPropDmtInf(String propDmtInf) {
			this.propDmtInf = propDmtInf;
		}
		private void setPropIsdYer(String propIsdYer) {
			this.propIsdYer = propIsdYer;
		}
		private void setPropIsdMon(String propIsdMon) {
			this.propIsdMon = propIsdMon;
		}
		private void setPropIsdDay(String propIsdDay) {
			this.propIsdDay = propIsdDay;
		}
		private void setPropIsnNum(String propIsnNum) {
			this.propIsnNum = propIsnNum;
		}
		private void setPropIsnInw(String propIsnInw) {
			this.propIsnInw = propIsnInw;
		}		
		private void setPropIsnTyp(String propIsnTyp) {
			this.propIsnTyp = propIsnTyp;
		}
		private void setPropApplic(String propApplic) {
			this.propApplic = propApplic;
		}
		private void setRfcs(ArrayList<String> rfcs) {
			this.rfcs = rfcs;
		}
		
		
		public void setPropLngLng(String propLngLng) {
			this.propLngLng=propLngLng;
		}
		
		public void setPropLngCnt(String propLngCnt) {
			this.propLngCnt=propLngCnt;
		}
					
		
		public String getPropDmcMod() { 
			
			return propDmcMod; 
		}
	
		public String getPropDmcSdc() {
			return propDmcSdc; 
		}
	
		public String getPropDmcCh1() {
			return propDmcCh1; 
		}
	
		public String getPropDmcCh2() {
			return propDmcCh2; 
		}
	
		public String getPropDmcCh3() {
			return propDmcCh3; 
		}
	
		public String getPropDmcCh4() {
			return propDmcCh4; 
		}
	
		public String getPropDmcDsc() {
			return propDmcDsc; 
		}
	
		public String getPropDmcDsv() {
			return propDmcDsv; 
		}
	
		public String getPropDmcInc() {
			return propDmcInc; 
		}
	
		public String getPropDmcInv() {
			return propDmcInv; 
		}
	
		public String getPropDmcItm() { 
			
			return propDmcItm; 	
		}
		public String getPropLngLng() { return propLngLng; }
	
		public String getPropLngCnt() { return propLngCnt; }
	
		public String getPropDmtTch() {
			return propDmtTch; }
	
		public String getPropDmtInf() {
			return propDmtInf; 
		}
		
		public String getDmTitleStr() {
			
			// Adds " - " and the info name only when the info name is not empty, so a module with
			// tech name Engine and no info name gives just "Engine".
			return propDmtTch+(getPropDmtInf().equalsIgnoreCase("") ? "":" - "+getPropDmtInf());			
		}
	
		public String getPropIsdYer() { return propIsdYer; }
	
		public String getPropIsdMon() { return propIsdMon; }
	
		public String getPropIsdDay() { return propIsdDay; }
		
		/**
		 * Joins the stored year, month and day with hyphens, in that order, as read from the
		 * attributes.
		 */
		public String getIssueDateStr(String fmt) {
			
			return getPropIsdYer()+"-"+getPropIsdMon()+"-"+getPropIsdDay();
		}
	
		public String getPropIsnNum() { return propIsnNum; }
	
		public String getPropIsnInw() { return propIsnInw; }
		
		public String getPropIsnTyp() { return propIsnTyp; }
		
		public String getIssueType() { 
			// Only "new", in any letter case, maps to "N"; every other issue type, including an
			// empty one, maps to "C".
			if(getPropIsnTyp().equalsIgnoreCase("new")) return "N";
			return "C";
		}
	
		public String getPropApplic() { return propApplic; }
	
		/**
		 * Returns the stored list itself, so changes a caller makes to it are seen by later calls.
		 */
		public ArrayList<String> getRfcs() { return rfcs; }

		
}
