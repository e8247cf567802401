/*
 * Holds the data module type names that AutoGeneratorLOEDM compares, ignoring case, against each
 * source module's type to decide whether it gets a row in the list table. The fields are instance
 * constants, so each user creates its own instance, as AutoGenerator does through its dmcs field.
 */
package com.jaldeza.livecontentutils.preprocess.autogenerate;

public class DMcontants {
	
	public final String typeDsc = "description";
	public final String typePrd = "procedure";
	public final String typeIpd = "illustratedPartsCatalog";
	public final String typeFlr = "faultReporting";
	public final String typeFli = "faultIsolation";
	public final String typeCrw = "crew";
	public final String typeChk = "checkList";
	public final String typeSch = "maintPlanning";
	/**
	 * isGoodForLoedm rejects brex through productCrossRefTable, plus process, update and
	 * container; it accepts every other name here.
	 */
	public final String typeBrx = "brex";
	public final String typeBrd = "brDoc";
	public final String typeCir = "commonRepository";
	public final String typeAct = "applicCrossRefTable";
	public final String typeCct = "condCrossRefTable";
	public final String typePct = "productCrossRefTable";
	public final String typeFrm = "frontMatter";
	public final String typeLrn = "learning";
	public final String typePrc = "process";
	public final String typeSbl = "sb";
	public final String typeSco = "scoContent";
	public final String typeSce = "scoEntry";
	public final String typeUpd = "update";
	public final String typeWrd = "wiringData";
	public final String typeWrf = "wiringFields";
	public final String typeCnt = "container";

		
}
