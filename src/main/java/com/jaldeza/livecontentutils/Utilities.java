/*
 * Static helpers that load bundled resources from the classpath under BASE, parse XML into DOM
 * documents, and write documents out by XSLT or identity transform. Every parse method goes
 * through makeDocBuilder, which attaches an XmlResolver so ISO entity sets resolve to bundled
 * files, and in validating mode turns recoverable errors into thrown exceptions. The resource
 * loaders differ on failure: most print the stack trace and return null, while getInputSrcFromUrl
 * throws instead.
 */
package com.jaldeza.livecontentutils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class Utilities {

  // Misc. constants
  /**
   *  Path to resources location.
   */
  static final String BASE = "/com/jaldeza/sgm2xml/rsc/";

  /** Output a filename without the extension.
   * @param f Full file path
   * @return input without file extension
   */
  public static String getBaseName (File f) {
      String basename = f.getName();

      // Cuts at the last dot: report.v2.xml gives report.v2, a name without a dot is returned
      // whole, and .profile gives an empty string.
      if (basename.indexOf (".") > - 1)
          basename = basename.substring (0, basename.lastIndexOf (".") );

      return basename;
  }

  public static StreamSource getStreamFromUrl (String input) {
      try {
          // Input is relative to BASE, so ents/isonum.ent is loaded from BASE followed by
          // ents/isonum.ent. An IOException is printed and null returned, so callers must check
          // the result.
          URL u = Utilities.class.getResource (BASE + input);
          return new StreamSource (u.openStream() );
      } catch (IOException e) {
          e.printStackTrace();
      }

      return null;
  }

  public static InputSource getInputSrcFromUrl (String input) throws IOException {
      // Unlike getStreamFromUrl, an IOException reaches the caller; XmlResolver.resolveEntity
      // passes it on to the parser that asked for the entity.
      URL u = Utilities.class.getResource (BASE + input);
      return new InputSource(u.openStream());
  }

  public static void writeDOMResultToFile (DOMResult result, File file) throws TransformerException {
      // Writes the whole document that owns the result node, not just that node; a Document node
      // owns itself.
      Node node = result.getNode();
      writeXMLToFile(node instanceof Document ? (Document) node : node.getOwnerDocument(), file);
  }

  /**
   * Get an {@link InputStream} from a local resource.
   */
  public static InputStream getInputStreamFromUrl (String input) {
      try {
          input = BASE + input;
          URL u = Utilities.class.getResource(input);
          return u.openStream();
      } catch (IOException e) {
          e.printStackTrace();
      }

      return null;
  }

  public static InputStream getInputStreamFromFile (File input) {
      try {
          // A missing file is printed and yields null rather than an exception.
          return new FileInputStream(input);
      } catch (FileNotFoundException e) {
          e.printStackTrace();
      }

      return null;
  }

  /**
   *  Run an XSLT transform from a given stylesheet source and write the result to a file.
   * @throws TransformerException
   */
  public static void xslTransformToFile (Node xmlSrc,
                                          StreamSource xslSrc,
                                          File outputFile,
                                          HashMap<String, Object> params) throws TransformerException {
      TransformerFactory tFactory = TransformerFactory.newInstance();
      Transformer transformer = tFactory.newTransformer (xslSrc);

      // A null map means no parameters. Otherwise each entry becomes a stylesheet parameter named
      // by its key.
      if (params != null) {
          Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
          while (it.hasNext()) {
              Map.Entry<String, Object> param = it.next();
              transformer.setParameter (param.getKey(), param.getValue() );
          }
      }

      // The transform output goes straight to outputFile.
      StreamResult result = new StreamResult (outputFile);
      DOMSource source = new DOMSource (xmlSrc);
      transformer.transform (source, result);
  }

  private static DocumentBuilder makeDocBuilder (boolean namespaces, boolean validating) throws ParserConfigurationException {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware (namespaces);
      factory.setValidating(validating);
      factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
      factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
      DocumentBuilder builder = factory.newDocumentBuilder();
      // Every builder resolves external entities through XmlResolver, which maps ISO entity set
      // identifiers to bundled files.
      builder.setEntityResolver(new XmlResolver() );

      // Only validating builders get this handler. It rethrows recoverable errors, so a validity
      // error ends the parse with a SAXParseException.
      if (builder.isValidating() ) {
          builder.setErrorHandler (new DefaultHandler() {
              @Override
              public void error (SAXParseException e) throws SAXException {
                  throw e;
              }
          });
      }

      return builder;
  }

  public static Document parseInputStream (InputStream in, boolean namespaces, boolean validating) throws ParserConfigurationException, SAXException, IOException {
      DocumentBuilder builder = makeDocBuilder (namespaces, validating);
      return builder.parse(in);
  }

  public static Document parseInputStream (InputStream in, boolean namespaces) throws ParserConfigurationException, SAXException, IOException {
      // Same parse with validation off.
      return parseInputStream (in, namespaces, false);
  }

  public static Document parseString (String content, boolean namespaces, boolean validating) throws ParserConfigurationException, SAXException, IOException {
      DocumentBuilder builder = makeDocBuilder(namespaces, validating);
      // The string is encoded to UTF-8 bytes before the parser reads it.
      return builder.parse (new ByteArrayInputStream (content.getBytes ("UTF-8") ) );
  }

  public static void writeXMLToFile (Document doc, File file) throws TransformerException {
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      // A transformer made without a stylesheet copies the tree unchanged, so the file gets the
      // DOM serialized with default output settings.
      Transformer transformer = transformerFactory.newTransformer();
      DOMSource source = new DOMSource(doc);
      StreamResult result = new StreamResult(file);
      transformer.transform(source, result);
  }

  /**
   * Parse the given XML file, namespace aware and without validation,
   * and return an XML Document object model.
   * @param file
   * @return A <code>Document</code> object reference
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws IOException
   */
  public static Document parseFile (File file) throws ParserConfigurationException, SAXException, IOException {
      DocumentBuilder builder = makeDocBuilder (true, false);
      return builder.parse(file);
  }

}
