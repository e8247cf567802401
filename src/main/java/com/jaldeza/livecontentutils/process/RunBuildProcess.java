/*
 * Command-line entry point that fills one BuildLiveContent from the -src and -cfg arguments and
 * runs its stages in a fixed order. The JVM stops at the first stage that throws a
 * RuntimeException, after logging it with the last file the build touched. Each stage maps to its
 * own exit status, 2 through 6, and a missing source or config gives status 1. endProcess runs
 * only when every earlier stage succeeds.
 */
package com.jaldeza.livecontentutils.process;

import com.jaldeza.livecontentutils.LogIt;

import java.io.File;

/**
 * Template for Build process
 */

public class RunBuildProcess {

	BuildLiveContent blc = new BuildLiveContent();

	public RunBuildProcess(File srcXml, File lcCfg) {
		super();
		blc.srcXml = srcXml;
		blc.lcCfg = lcCfg;
	}

	public RunBuildProcess() {
	}

	/**
	 * The order matters because setUpSrcData relies on the folders that setUpProcessEnv created.
	 */
	void run() {
		if (blc.srcXml == null) {
			System.exit(1);
		}
		if (blc.lcCfg == null) {
			System.exit(1);
		}
		try {
			blc.setUpProcessEnv();
		} catch (RuntimeException rte) {
			new LogIt("Error in 'setUpProcessEnv', process stopped with "
					+ blc.currentFile + ": " + rte.getMessage());
			System.exit(2);
		}
		try {
			blc.setUpSrcData();
		} catch (RuntimeException rte) {
			new LogIt("Error in 'setUpSrcData', process stopped with "
					+ blc.currentFile + ": " + rte.getMessage());
			System.exit(3);
		}
		try {
			blc.setUpCfgFile();
		} catch (RuntimeException rte) {
			new LogIt("Error in 'setUpCfgFile', process stopped with "
					+ blc.currentFile + ": " + rte.getMessage());
			System.exit(4);
		}
		try {
			blc.runPublish();
		} catch (RuntimeException rte) {
			new LogIt("Error in 'runPublish', process stopped:  with "
					+ blc.currentFile + ": " + rte.getMessage());
			System.exit(5);
		}
		try {
			blc.runCollections();
		} catch (RuntimeException rte) {
			new LogIt("Error in 'runCollections', process stopped:  with "
					+ blc.currentFile + ": " + rte.getMessage());
			System.exit(6);
		}
		blc.endProcess();
	}

	public static void main(String[] args) {
		System.out.println("Args? " + args.length);
		// Exactly four arguments are required, such as -src dir -cfg file; any other count only
		// prints the usage text.
		if (args == null || args.length != 4) {
			printUsage();
		} else {
			RunBuildProcess run = new RunBuildProcess();
			run.processArgs(args);
			run.run();
		}
	}

	static void printUsage() {
		String leader = "*********";
		String trail = leader + leader + leader + leader + leader + leader;
		String className = RunBuildProcess.class.getName();
		System.out.println(trail);
		System.out.println("* " + className);
		System.out.println("* Requires four arguments:");
		System.out.println("* -src + [Directory path]");
		System.out.println("* -cfg + [File path]");
		System.out.println("* For example:");
		System.out.println("* java " + className);
		System.out.println("  -cp LiveContentFeeder.jar");
		System.out.println("  -src c:\\folder\\src -cfg c:\\folder\\file.xml");
		System.out.println(trail);
	}

	/**
	 * Reads each flag and then the value after it, so the two pairs may come in either order and
	 * other tokens are skipped. An invalid path throws a RuntimeException that main does not
	 * catch.
	 */
	void processArgs(String[] args) {
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.equalsIgnoreCase("-src")) {
				arg = args[++i];
				File f = new File(arg);
				if (!f.exists() || !f.isDirectory()) {
					throw new RuntimeException("-src argument (" + arg
							+ ") is not a valid directory");
				}
				blc.srcXml = f;
			} else if (arg.equalsIgnoreCase("-cfg")) {
				arg = args[++i];
				File f = new File(arg);
				if (!f.exists() || !f.isFile()) {
					throw new RuntimeException("-cfg argument (" + arg
							+ ") is not a valid file");
				}
				blc.lcCfg = f;
			}
		}
	}

}
