/*
 * Building a LogIt prints one line to standard output: the time as HH:mm:ss, the caller's simple
 * class name, method and line number, then the message.
 */
package com.jaldeza.livecontentutils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class LogIt {
  private final SimpleDateFormat logTime = new SimpleDateFormat("HH:mm:ss");
  
  public LogIt (Object msg) {
  Thread t = Thread.currentThread();
  // On a JVM that lists every frame, frame 0 is getStackTrace and frame 1 is this constructor, so
  // frame 2 is the code that wrote new LogIt(...).
  StackTraceElement ste = t.getStackTrace()[2];
  String className = ste.getClassName();
  // Keeps the simple name, e.g. com.jaldeza.livecontentutils.Utilities becomes Utilities.
  className = className.contains(".") ?  className.substring(className.lastIndexOf(".") + 1) : className;
  String caller = className + "." + ste.getMethodName() + " line:" + ste.getLineNumber();
  System.out.println(logTime.format(new Timestamp(System.currentTimeMillis())) + 
                     " " + caller +
                     ": " + msg);
  }
}
