/*
 * Every module the builder returns shares the same dmCode, issue, date and applicability, and only
 * the arguments vary. Tests pass its string to write and then parse the file. The arguments are
 * spliced in unescaped, so content must already be well-formed markup.
 */
package com.jaldeza.livecontentutils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test data: S1000D issue 4 data modules that declare the ISO character entities, as real ones do.
 * A null info name leaves out the optional infoName element.
 */
public class DataModules {

  /**
   * A parser can expand entity references such as &deg; in these modules only if it can load this
   * parameter entity set from its public identifier.
   */
  public static final String DOCTYPE = "<!DOCTYPE dmodule [\n"
      + "<!ENTITY % ISOEntities PUBLIC \"ISO 8879-1986//ENTITIES ISO Character Entities 20030531//EN//XML\""
      + " \"http://www.s1000d.org/S1000D_4-1/ent/ISOEntities\">\n%ISOEntities;\n]>\n";

  /**
   * The fixed dmCode with infoCode "040" makes the file name BIKE-AAA-D00-00-00-00A-040A-D_002-01
   * in DataModuleTest. The applicability text always holds &deg;, so every generated module needs
   * the entity set to resolve.
   */
  public static String dataModule(String infoCode, String techName, String infoName, String issueType,
      String languageIsoCode, String content) {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + DOCTYPE
        + "<dmodule><identAndStatusSection><dmAddress><dmIdent>"
        + "<dmCode modelIdentCode=\"BIKE\" systemDiffCode=\"AAA\" systemCode=\"D00\" subSystemCode=\"0\""
        + " subSubSystemCode=\"0\" assyCode=\"00\" disassyCode=\"00\" disassyCodeVariant=\"A\""
        + " infoCode=\"" + infoCode + "\" infoCodeVariant=\"A\" itemLocationCode=\"D\"/>"
        + "<language languageIsoCode=\"" + languageIsoCode + "\" countryIsoCode=\"US\"/>"
        + "<issueInfo issueNumber=\"002\" inWork=\"01\"/></dmIdent>"
        + "<dmAddressItems><issueDate year=\"2024\" month=\"05\" day=\"03\"/><dmTitle><techName>" + techName
        + "</techName>" + (infoName == null ? "" : "<infoName>" + infoName + "</infoName>")
        + "</dmTitle></dmAddressItems></dmAddress>"
        + "<dmStatus issueType=\"" + issueType + "\"><applic><displayText>"
        + "<simplePara>Bikes with 20&deg; frames</simplePara></displayText></applic></dmStatus>"
        + "</identAndStatusSection><content>" + content + "</content></dmodule>";
  }

  /**
   * Any existing file of that name is overwritten. dir must already exist, and the returned File
   * is what the tests parse.
   */
  public static File write(File dir, String name, String text) throws IOException {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }
}
