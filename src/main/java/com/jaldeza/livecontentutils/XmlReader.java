package com.jaldeza.livecontentutils;

import java.io.File;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Namespace;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * Streaming base reader. Subclasses override the empty process* hooks; the base class only
 * dispatches events to them.
 */
public class XmlReader {
  /**
   * A subclass clears this to stop reading early. It is checked after each event has been
   * processed.
   */
  protected boolean progress = true;
  
  /**
   * Read an XML file and process as events.
   * @param xmlFile the file to be parsed
   * @throws XMLStreamException
   */
  public void readXML(File xmlFile) throws XMLStreamException {
    XMLInputFactory factory = XMLInputFactory.newInstance();
    // An empty value allows no protocol for external DTDs, so entities come through the resolver
    // set next.
    factory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    factory.setXMLResolver(new XmlResolver());
    XMLEventReader reader = factory.createXMLEventReader(new StreamSource(xmlFile));
    try {
      // The first event is read before the loop, so processEvent always sees at least one event.
      XMLEvent event = reader.nextEvent();
      do {
        processEvent(event);
        event = reader.nextEvent();
      } while (progress && reader.hasNext());
    } finally {
      reader.close();
    }
  }
  
  /**
   * Process XML events read from an XML documentation file.
   * @param event the current event
   */
  void processEvent(XMLEvent event) {
    if (event.isStartElement()) {
      processElementStart(event);
    } else if (event.isEndElement()) {
      processElementEnd(event);
    } else if (event.isCharacters()) {
      processCharacters(event);
    } else if (event.isAttribute()) {
      // Handled when in processElementStart()
    } else if (event.isStartDocument()) {
      // Ignore
    } else if (event.isEndDocument()) {
      // Ignore
    } else if (event.isEntityReference()) {
      processEntityReference(event);
    } else if (event.isNamespace()) {
      processNamespace(event);
    } else if (event.isProcessingInstruction()) {
      processProcessingInstruction(event);
    }
  }
  
  /**
   * Process start element events.
   * @param event the current event
   */
  public void processElementStart(XMLEvent event) {
  }

  /**
   * Process end element events.
   * @param event the current event
   */
  public void processElementEnd(XMLEvent event) {
  }

  /**
   * Process character events.
   * @param event the current event
   */
  public void processCharacters(XMLEvent event) {
  }

  /**
   * Process namespace events.
   * @param event the current event
   */
  public void processNamespace(XMLEvent event) {
  }

  public void processProcessingInstruction(XMLEvent event) {
  }
  
  /**
   * Process events notifying the use of entity references.
   * @param event the current event
   */
  public void processEntityReference(XMLEvent event) {
  }
    
  /**
   * Lookup the requested attribute within the provided element's attributes. 
   * @param se the XML element to be checked
   * @param attName the name of the attribute being looked for
   * @return the attribute value, or null if the attribute is absent
   */
  public String getAttributeValue(StartElement se, QName attName) {
    // A null attName or an absent attribute both lead to null here.
    return (se.getAttributeByName(attName) != null) ? se.getAttributeByName(attName).getValue() : null;
  }
    
  public void emitNS(Namespace namespace) throws SAXException {
    if (namespace.getPrefix() != null && namespace.getNamespaceURI() != null) {
      return;
    }
  }
  
}
