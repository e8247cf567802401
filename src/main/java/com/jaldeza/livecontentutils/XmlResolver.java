/*
 * Resolves external entity references for SAX and DOM parsers (EntityResolver), DOM Load and Save
 * (LSResourceResolver) and StAX (XMLResolver) from one lookup table. All three entry points lead
 * to the two-argument resolveEntity. It maps ISO 8879 entity set public identifiers, or a
 * reference to ISOEntities, to .ent files loaded through Utilities.getInputSrcFromUrl. The other
 * two methods only adapt that InputSource to their interface's return type: the byte stream for
 * StAX and an LSInputImpl for Load and Save. An unmatched identifier is logged to standard error
 * and returned as null.
 */
package com.jaldeza.livecontentutils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLResolver;
import javax.xml.stream.XMLStreamException;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlResolver implements EntityResolver, LSResourceResolver, XMLResolver {

  /**
   * Log to standard error output.
   * @param publicId a String object representing the public identifier
   * @param systemId a String object representing the system identifier
   */
  void log(String publicId, String systemId) {
    // Both identifiers are printed even when null, where they show as the text null.
    System.err.println("[Unresolved] publicId: " + publicId + "; systemId: " + systemId);
  }
    
  @Override
  public Object resolveEntity(String publicId, String systemId, String baseURI, String namespace) throws XMLStreamException {
    // Delegates to the SAX lookup and gives StAX only the InputSource's byte stream. A SAX or IO
    // failure is printed, logged as unresolved and turned into null.
    try {
      InputSource is = resolveEntity(publicId, systemId);
      // A null InputSource becomes null here without a second log line, because the SAX method has
      // already logged it.
      return (is != null) ? is.getByteStream() : null;
    } catch (SAXException | IOException e) {
      e.printStackTrace();
    }
    log(publicId, systemId);
    return null;
  }
  
  /**
   * Minimal LSInput that carries only a byte stream. Every other setter discards its argument and
   * every getter returns null or false, so a consumer sees no system ID, encoding or base URI and
   * has to read the bytes.
   */
  class LSInputImpl implements LSInput {
    private InputStream byteStream;

    public LSInputImpl(InputStream byteStream) {
      setByteStream(byteStream);
    }
    
    @Override
    public void setByteStream(InputStream byteStream) {
      this.byteStream = byteStream;
    }

    @Override
    public InputStream getByteStream() {
      return this.byteStream;
    }

    @Override
    public void setCharacterStream(Reader characterStream) {
    }

    @Override
    public Reader getCharacterStream() {
      return null;
    }

    @Override
    public void setStringData(String stringData) {
    }

    @Override
    public String getStringData() {
      return null;
    }

    @Override
    public void setSystemId(String systemId) {
    }

    @Override
    public String getSystemId() {
      return null;
    }

    @Override
    public void setPublicId(String publicId) {
    }

    @Override
    public String getPublicId() {
      return null;
    }

    @Override
    public void setBaseURI(String baseURI) {
    }

    @Override
    public String getBaseURI() {
      return null;
    }

    @Override
    public void setEncoding(String encoding) {
    }

    @Override
    public String getEncoding() {
      return null;
    }

    @Override
    public void setCertifiedText(boolean certifiedText) {
    }

    @Override
    public boolean getCertifiedText() {
      return false;
    }
    
  }

  /**
   * Resolve a resource from the bundled entity files, wrapping it as an {@link LSInput}.
   */
  @Override
  public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
    // Both identifiers must be non-null here. A resource named only by system ID, such as an
    // ISOEntities.ent reference, is therefore not looked up on this path and is logged as
    // unresolved.
    if (systemId != null && publicId != null) {
      try {
        InputSource is = resolveEntity(publicId, systemId);
        if (is != null) {
          // Wraps the bundled stream. When resolveEntity returns null, control falls through to
          // the log line below.
          return new LSInputImpl(is.getByteStream());
        }
      } catch (SAXException e1) {
        e1.printStackTrace();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
    log(publicId, systemId);
    return null;
  }

  /*
   * Map known ISO entity set identifiers to the entity files bundled as resources.
   */
  @Override
  public InputSource resolveEntity (String publicId, String systemId) throws SAXException, IOException {
    // Checked first and by substring. Any public ID containing either marker, or any system ID
    // containing ISOEntities.ent, maps to one combined file, and this is the only branch a null
    // public ID can reach.
    if((publicId != null && (publicId.contains("//ENTITIES ISO Character Entities") || publicId.contains("ent/ISOEntities")))
        || (systemId != null && systemId.contains("ISOEntities.ent"))) {
      // The path is relative to Utilities.BASE; a read error here propagates to the parser as an
      // IOException.
      return Utilities.getInputSrcFromUrl("ents/ISOEntities.ent");
    } else if (publicId == null) {
      log(publicId, systemId);
      return null;
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Arrow Relations//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-amsa.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Binary Operators//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-amsb.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Delimiters//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-amsc.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Negated Relations//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-amsn.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Ordinary//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-amso.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Relations//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-amsr.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Box and Line Drawing//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-box.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Russian Cyrillic//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-cyr1.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Non-Russian Cyrillic//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-cyr2.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Diacritical Marks//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-dia.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Greek Letters//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-grk1.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Monotoniko Greek//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-grk2.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Greek Symbols//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-grk3.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Alternative Greek Symbols//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-grk4.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Latin 1//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-lat1.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Latin 2//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-lat2.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Numeric and Special Graphic//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-num.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Publishing//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-pub.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES General Technical//EN//XML")) {
      return Utilities.getInputSrcFromUrl("ents/iso-tech.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Arrow Relations//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isoamsa.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Binary Operators//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isoamsb.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Delimiters//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isoamsc.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Negated Relations//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isoamsn.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Ordinary//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isoamso.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Math Symbols: Relations//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isoamsr.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Box and Line Drawing//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isobox.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Russian Cyrillic//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isocyr1.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Non-Russian Cyrillic//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isocyr2.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Diacritical Marks//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isodia.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Greek Letters//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isogrk1.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Monotoniko Greek//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isogrk2.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Greek Symbols//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isogrk3.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Alternative Greek Symbols//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isogrk4.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Latin 1//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isolat1.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Added Latin 2//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isolat2.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Numeric and Special Graphic//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isonum.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES Publishing//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isopub.ent");
    } else if (publicId.equalsIgnoreCase("ISO 8879-1986//ENTITIES General Technical//EN")) {
      return Utilities.getInputSrcFromUrl("ents/isotech.ent");
    }
    // Reached for a public ID that matches no entry. For a SAX parser the null return means it
    // opens the system ID itself.
    log(publicId, systemId);
    return null;
  }

}
