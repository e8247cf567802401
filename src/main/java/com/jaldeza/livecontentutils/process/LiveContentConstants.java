/*
 * Classifies upper-case file extensions for the build's sorting step. Each test calls equals on
 * the constant, so a null extension from a name without a dot simply returns false. Matching is
 * case-sensitive, which is why callers upper-case the extension first.
 */
package com.jaldeza.livecontentutils.process;

public class LiveContentConstants {

	public static final String EXTXML = "XML";
	public static final String EXTSGM = "SGM";

	public static final String EXTCGM = "CGM";
	public static final String EXTSVG = "SVG";

	public static final String EXTJPG = "JPG";
	public static final String EXTTIF = "TIF";
	public static final String EXTPNG = "PNG";
	public static final String EXTGIF = "GIF";
	
	public static final String EXTSWF = "SWF";

	/**
	 * Accepts CGM, SVG, JPG, TIF, PNG and GIF; any other value, null included, returns false.
	 */
	public static boolean isGraphic(String ext) {
		if ( EXTCGM.equals ( ext ) ){
			return true;
		}
		if ( EXTSVG.equals ( ext ) ){
			return true;
		}
		if ( EXTJPG.equals ( ext ) ){
			return true;
		}
		if ( EXTTIF.equals ( ext ) ){
			return true;
		}
		if ( EXTPNG.equals ( ext ) ){
			return true;
		}
		if ( EXTGIF.equals ( ext ) ){
			return true;
		}
		return false;
	}
	
	public static boolean isXml ( String ext ){
		if ( EXTXML.equals ( ext ) ){
			return true;
		}
		return false;
	}
	
	public static boolean isSgml ( String ext ){
		if ( EXTSGM.equals ( ext ) ){
			return true;
		}
		return false;
	}

}
