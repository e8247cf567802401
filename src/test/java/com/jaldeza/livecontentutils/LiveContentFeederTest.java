package com.jaldeza.livecontentutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class LiveContentFeederTest {

  @Test
  void windowShowsTwoButtonsThatReportTheirClicks() throws Exception {
    Platform.startup(() -> { });
    CompletableFuture<String> done = new CompletableFuture<>();
    Platform.runLater(() -> {
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      try {
        Stage stage = new Stage();
        LiveContentFeeder feeder = new LiveContentFeeder();
        feeder.start(stage);
        assertEquals("SDL LiveContent Builder", stage.getTitle());
        assertEquals("S1000D XML source data", feeder.btnBrowseSrcXML.getText());
        assertEquals("Live Content template", feeder.btnBrowseLcCfg.getText());
        System.setOut(new PrintStream(printed, true));
        feeder.btnBrowseSrcXML.fire();
        feeder.btnBrowseLcCfg.fire();
        stage.close();
        done.complete(printed.toString());
      } catch (Throwable t) {
        done.completeExceptionally(t);
      } finally {
        System.setOut(out);
      }
    });
    String[] lines = done.get(30, TimeUnit.SECONDS).split("\\R");
    assertEquals(4, lines.length);
    assertTrue(lines[0].startsWith("Event source: ") && lines[0].endsWith("'S1000D XML source data'"), lines[0]);
    assertTrue(lines[1].startsWith("Event target: ") && lines[1].endsWith("'S1000D XML source data'"), lines[1]);
    assertTrue(lines[2].startsWith("Event source: ") && lines[2].endsWith("'Live Content template'"), lines[2]);
  }
}
