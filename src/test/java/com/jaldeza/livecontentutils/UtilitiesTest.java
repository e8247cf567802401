/*
 * Tests the Utilities helpers: file base names, an XSLT run with parameters, writing a DOMResult
 * to a file, and parsing with and without DTD validation. Each file goes into a fresh JUnit
 * temporary directory.
 */
package com.jaldeza.livecontentutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXParseException;

class UtilitiesTest {

  @TempDir
  File dir;

  @Test
  void baseNameDropsOnlyTheLastExtension() {
    // Only the text after the last dot is dropped: "report.v2.xml" gives "report.v2". A name
    // without a dot stays whole, and ".profile" leaves an empty string.
    assertEquals("report.v2", Utilities.getBaseName(new File("report.v2.xml")));
    assertEquals("README", Utilities.getBaseName(new File("README")));
    assertEquals("", Utilities.getBaseName(new File(".profile")));
  }

  @Test
  void stylesheetParametersAreSet() throws Exception {
    // The stylesheet's default for who is 'nobody', so "editor:text" proves the map value overrode
    // it. The text output method keeps any XML declaration out of the file.
    String xsl = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
        + "<xsl:output method=\"text\"/><xsl:param name=\"who\" select=\"'nobody'\"/>"
        + "<xsl:template match=\"/\"><xsl:value-of select=\"$who\"/>:<xsl:value-of select=\"/in\"/></xsl:template>"
        + "</xsl:stylesheet>";
    HashMap<String, Object> params = new HashMap<>();
    params.put("who", "editor");
    File out = new File(dir, "out.txt");
    Utilities.xslTransformToFile(Utilities.parseString("<in>text</in>", true, false),
        new StreamSource(new StringReader(xsl)), out, params);
    assertEquals("editor:text", Files.readString(out.toPath()));
  }

  @Test
  void aTransformResultIsWrittenToAFile() throws Exception {
    DOMResult result = new DOMResult();
    // An identity transform fills the DOMResult. The file is then parsed again to show its text
    // survived the write.
    TransformerFactory.newInstance().newTransformer().transform(
        new DOMSource(Utilities.parseString("<a><b>text</b></a>", true, false)), result);
    File out = new File(dir, "out.xml");
    Utilities.writeDOMResultToFile(result, out);
    assertEquals("text", Utilities.parseFile(out).getDocumentElement().getTextContent());
  }

  @Test
  void validatingParseRefusesAnInvalidDocument() throws Exception {
    // The DTD declares a as EMPTY, yet it holds b. The document is well-formed but invalid, so
    // only a parse whose third argument is true refuses it.
    String invalid = "<!DOCTYPE a [<!ELEMENT a EMPTY>]><a><b/></a>";
    assertEquals("a", Utilities.parseString(invalid, false, false).getDocumentElement().getNodeName());
    assertThrows(SAXParseException.class, () -> Utilities.parseString(invalid, false, true));
  }
}
