/*
 * Swaps System.out for an in-memory UTF-8 stream while the action runs. The old stream is restored
 * in finally even when the action throws.
 */
package com.jaldeza.livecontentutils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test helper: what a piece of code prints to standard output.
 */
public class StandardOut {

  public interface Action {
    void run() throws Exception;
  }

  public static String of(Action action) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      action.run();
    } finally {
      System.setOut(out);
    }
    // When the action throws, nothing is returned and the exception propagates after the restore.
    return printed.toString("UTF-8");
  }
}
