/*
 * Starts the JavaFX toolkit and builds the feeder window on the FX thread. It checks the title and
 * both button labels, then fires each button while standard output is captured. The captured text,
 * or any failure, goes back to the test thread through a CompletableFuture.
 */
package com.jaldeza.livecontentutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class LiveContentFeederTest {

  @Test
  void windowShowsTwoButtonsThatReportTheirClicks() throws Exception {
    // JavaFX allows Platform.startup only once per JVM and throws IllegalStateException on a
    // second call.
    Platform.startup(() -> { });
    CompletableFuture<String> done = new CompletableFuture<>();
    // Stages must be made on the FX thread. A failed assertion there would never reach JUnit, so
    // the catch routes it into the future instead.
    Platform.runLater(() -> {
      try {
        Stage stage = new Stage();
        LiveContentFeeder feeder = new LiveContentFeeder();
        feeder.start(stage);
        assertEquals("SDL LiveContent Builder", stage.getTitle());
        assertEquals("S1000D XML source data", feeder.btnBrowseSrcXML.getText());
        assertEquals("Live Content template", feeder.btnBrowseLcCfg.getText());
        done.complete(StandardOut.of(() -> {
          feeder.btnBrowseSrcXML.fire();
          feeder.btnBrowseLcCfg.fire();
        }));
        stage.close();
      } catch (Throwable t) {
        done.completeExceptionally(t);
      }
    });
    // Waits at most 30 seconds for the FX thread, then splits on any line break.
    String[] lines = done.get(30, TimeUnit.SECONDS).split("\\R");
    // Each click prints a source line and a target line, so two clicks give four lines. The last
    // line is not checked.
    assertEquals(4, lines.length);
    assertTrue(lines[0].startsWith("Event source: ") && lines[0].endsWith("'S1000D XML source data'"), lines[0]);
    assertTrue(lines[1].startsWith("Event target: ") && lines[1].endsWith("'S1000D XML source data'"), lines[1]);
    assertTrue(lines[2].startsWith("Event source: ") && lines[2].endsWith("'Live Content template'"), lines[2]);
  }
}
