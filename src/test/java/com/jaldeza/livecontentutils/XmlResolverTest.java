/*
 * Checks that XmlResolver serves bundled ISO entity sets by public identifier, and returns null
 * for one it does not know.
 */
package com.jaldeza.livecontentutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class XmlResolverTest {

  private String textOf(String publicId, String entity) throws Exception {
    // The character entity is defined only if the parameter entity %set; loads, so the returned
    // text shows whether the set resolved.
    String xml = "<!DOCTYPE p [<!ENTITY % set PUBLIC \"" + publicId + "\" \"set.ent\"> %set;]><p>&" + entity + ";</p>";
    return Utilities.parseString(xml, true, false).getDocumentElement().getTextContent();
  }

  @Test
  void servesTheBundledEntitySets() throws Exception {
    assertEquals("\u03b1", textOf("ISO 8879-1986//ENTITIES Greek Symbols//EN//XML", "alpha"));
    assertEquals("\u00a9", textOf("ISO 8879-1986//ENTITIES Numeric and Special Graphic//EN", "copy"));
    // A null return leaves the entity to the parser's default resolution, which is standard
    // EntityResolver behaviour.
    assertNull(new XmlResolver().resolveEntity("-//Nobody//ENTITIES Unknown//EN", "unknown.ent"));
  }
}
