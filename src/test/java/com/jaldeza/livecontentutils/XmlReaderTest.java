/*
 * Subclasses XmlReader to record start-element names and character data through its event
 * callbacks. The same written data module is read twice, once to the end and once until an end tag
 * clears progress. The expected text shows &deg; expanded to the degree sign.
 */
package com.jaldeza.livecontentutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.events.XMLEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlReaderTest {

  @TempDir
  File dir;

  /** Collects element names and text, and stops after the element named stopAt. */
  static class Collector extends XmlReader {
    final List<String> names = new ArrayList<>();
    final StringBuilder text = new StringBuilder();
    /**
     * With null, equals never matches, so that collector reads the whole document.
     */
    final String stopAt;

    Collector(String stopAt) {
      this.stopAt = stopAt;
    }

    @Override
    public void processElementStart(XMLEvent event) {
      names.add(event.asStartElement().getName().getLocalPart());
    }

    @Override
    public void processCharacters(XMLEvent event) {
      text.append(event.asCharacters().getData());
    }

    @Override
    public void processElementEnd(XMLEvent event) {
      if (event.asEndElement().getName().getLocalPart().equals(stopAt)) {
        // progress is inherited from XmlReader. The early read shows that clearing it stops
        // readXML before any later start element is reported.
        progress = false;
      }
    }
  }

  @Test
  void readsEventsAndStopsWhenProgressIsCleared() throws Exception {
    File dm = DataModules.write(dir, "DMC-X.xml", DataModules.dataModule("040", "Wheel", "Description", "new", "en",
        "<description><para>Turns at 20&deg;</para></description>"));
    Collector all = new Collector(null);
    all.readXML(dm);
    assertEquals("dmodule", all.names.get(0));
    assertEquals("para", all.names.get(all.names.size() - 1));
    // The template has no whitespace between elements, so the text is techName, infoName, the
    // applicability para and the content para joined with nothing between them.
    assertEquals("WheelDescriptionBikes with 20\u00b0 framesTurns at 20\u00b0", all.text.toString());

    Collector early = new Collector("dmTitle");
    early.readXML(dm);
    // Reading ends at the dmTitle end tag, so infoName is the last start element and no later text
    // is collected.
    assertEquals("infoName", early.names.get(early.names.size() - 1));
    assertEquals("WheelDescription", early.text.toString());
  }
}
