/*
 * Provides an entry point whose main method returns at once without doing any work.
 */
package com.jaldeza.livecontentutils.preprocess;

public class PreprocessIETPData {

	public static void main(String[] args) {

	}

}
