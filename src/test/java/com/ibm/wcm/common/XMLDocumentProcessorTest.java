/*
 * Exercises XMLDocumentProcessor, which holds one DOM document at a time. It covers loading a file
 * or building an empty document, serializing to strings and files, XPath queries, attribute and
 * text edits, copying nodes between documents, XSLT transforms and path and URI conversion. The
 * queries and edits act on the document last loaded, and with none loaded they return null.
 * Transforms take the stylesheet as a file path plus an optional parameter map. The last test runs
 * the class's main on the sample files in a separate JVM.
 */
package com.ibm.wcm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.apache.xml.utils.URI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLDocumentProcessorTest
{
  /**
   * Two items, the second holding a nested b, so the tests can tell children from grandchildren
   * and direct text from element content.
   */
  private static final String LIST =
      "<list><item id=\"1\">one</item><item id=\"2\">two<b>bold</b></item></list>";

  /** Writes "prefix" and the id of each item, the prefix being a parameter. */
  private static final String XSL =
      "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
      + "<xsl:output method=\"text\"/><xsl:param name=\"prefix\" select=\"'-'\"/>"
      + "<xsl:template match=\"item\"><xsl:value-of select=\"concat($prefix, @id, ';')\"/></xsl:template>"
      + "<xsl:template match=\"text()\"/></xsl:stylesheet>";

  /**
   * Replaces the stylesheet's default prefix '-' with '#', so the output shows whether the
   * parameters were passed.
   */
  private static final Map PARAMETERS = Collections.singletonMap("prefix", "#");

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Writes the content as UTF-8 into the temporary folder and returns its path, the form that
   * createDOM and the transforms take.
   */
  private String file(String aName, String aContent) throws Exception
  {
    File f = new File(folder.getRoot(), aName);
    Files.write(f.toPath(), aContent.getBytes("UTF-8"));
    return f.getPath();
  }

  private static String read(String aPath) throws Exception
  {
    return new String(Files.readAllBytes(new File(aPath).toPath()), "UTF-8");
  }

  /**
   * Each test gets a fresh processor with its own copy of LIST loaded, so edits in one test can't
   * leak into another.
   */
  private XMLDocumentProcessor loadList() throws Exception
  {
    XMLDocumentProcessor xdp = new XMLDocumentProcessor();
    xdp.createDOM(file("list.xml", LIST));
    return xdp;
  }

  private interface Action
  {
    void run() throws Exception;
  }

  /**
   * Swaps System.out for a buffer while the action runs and restores it in finally, so a failing
   * action can't leave the output redirected; the bytes are decoded as UTF-8 because they were
   * printed that way.
   */
  private static String printedBy(Action anAction) throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try
    {
      anAction.run();
    } finally
    {
      System.setOut(out);
    }
    return printed.toString("UTF-8");
  }

  @Test
  public void documentsLoadSerializeAndParse() throws Exception
  {
    final XMLDocumentProcessor xdp = loadList();
    // trim drops the whitespace the serializer adds around the root element.
    assertEquals(LIST, xdp.docToString().trim());
    // //item selects the first item in document order.
    assertEquals("<item id=\"1\">one</item>", xdp.nodeToString(xdp.getNode("//item")));

    String copyPath = new File(folder.getRoot(), "copy.xml").getPath();
    // The round trip through a file must keep the nested b, which the copy reads back.
    xdp.serializeTo(copyPath);
    XMLDocumentProcessor copy = new XMLDocumentProcessor();
    copy.createDOM(copyPath);
    assertEquals("bold", copy.getElementValue(copy.getElement("/list/item[2]/b")));

    // The parsed node belongs to this document but has no parent yet, so it can be inserted
    // anywhere in it.
    Node node = xdp.stringToNode("<item id=\"3\">three</item>");
    assertSame(xdp.getDOM(), node.getOwnerDocument());
    assertNull(node.getParentNode());
    assertEquals("<item id=\"3\">three</item>", xdp.nodeToString(node));

    String dump = printedBy(new Action() {
      public void run() throws Exception
      {
        xdp.dumpDocument();
      }
    });
    // The dump must report a count of 2 and print the second item in full.
    assertTrue(dump, dump.contains("Dumping Count : 2"));
    assertTrue(dump, dump.contains("<item id=\"2\">two<b>bold</b></item>"));
  }

  @Test
  public void emptyDocumentsHoldTheRootAndTheDoctype() throws Exception
  {
    XMLDocumentProcessor xdp = new XMLDocumentProcessor();
    // With no DTD given, no doctype is created.
    xdp.createEmptyDOM("Data");
    assertEquals("<Data/>", xdp.docToString().trim());
    assertNull(xdp.getDOM().getDoctype());

    // Creating again replaces the document; the doctype takes the root's name and the given system
    // id.
    xdp.createEmptyDOM("Data", "data.dtd");
    DocumentType docType = xdp.getDOM().getDoctype();
    assertEquals("Data", docType.getName());
    assertEquals("data.dtd", docType.getSystemId());
    assertEquals("Data", xdp.getDOM().getDocumentElement().getNodeName());
  }

  @Test
  public void withoutADocumentNothingIsFound() throws Exception
  {
    XMLDocumentProcessor xdp = new XMLDocumentProcessor();
    // Before any document is loaded, the queries, the serializer and transformXMLString return
    // null instead of throwing.
    assertNull(xdp.stringToNode("<a/>"));
    assertNull(xdp.getNode("//a"));
    assertNull(xdp.getNodeList("//a"));
    assertNull(xdp.getDirectChildrenOfRoot());
    assertNull(xdp.docToString());
    assertNull(xdp.transformXMLString("<item id=\"9\"/>", file("t.xsl", XSL), null));
  }

  @Test
  public void queriesSelectByXPath() throws Exception
  {
    XMLDocumentProcessor xdp = loadList();
    assertEquals("1", ((Element) xdp.getNode("//item")).getAttribute("id"));
    assertEquals(2, xdp.getNodeList("//item").getLength());
    // b is a grandchild of the root
    assertEquals(2, xdp.getDirectChildrenOfRoot().getLength());
    assertEquals("2", xdp.getAttributeValue("//item[2]", "id"));
    // An attribute the element lacks reads as "", while a path that matches nothing gives null
    // below.
    assertEquals("", xdp.getAttributeValue("//item[2]", "lang"));

    Element second = xdp.getElement("//item[@id='2']");
    // The overloads that take an element evaluate the path relative to that element.
    assertEquals("b", xdp.getNode(second, "b").getNodeName());
    assertEquals("bold", xdp.getElementValue(xdp.getElement(second, "b")));

    assertNull(xdp.getNode("//none"));
    // The second item has no child item, so the relative lookup gives null.
    assertNull(xdp.getNode(second, "item"));
    assertNull(xdp.getAttributeValue("//none", "id"));
    // setAttributeValue reports false when the path matches nothing.
    assertFalse(xdp.setAttributeValue("//none", "id", "x"));
  }

  @Test
  public void attributesAreSetAddedAndRemoved() throws Exception
  {
    XMLDocumentProcessor xdp = loadList();
    assertTrue(xdp.setAttributeValue("//item[1]", "id", "10"));
    assertEquals("10", xdp.getAttributeValue("//item[1]", "id"));
    // An empty attribute name is refused with false.
    assertFalse(xdp.setAttributeValue("//item[1]", "", "x"));
    // This overload resolves item[2] with the root element as context.
    assertTrue(xdp.setAttributeValue(xdp.getDOM().getDocumentElement(), "item[2]", "lang", "en"));
    assertEquals("en", xdp.getAttributeValue("//item[2]", "lang"));

    Element e = xdp.getElement("//item[2]");
    xdp.addAttribute(e, "a", "1");
    xdp.modifyAttribute(e, "a", "2");
    xdp.removeAttribute(e, "id");
    // The attributes come out as a then lang, not in the order they were added, and id is gone.
    assertEquals("<item a=\"2\" lang=\"en\">two<b>bold</b></item>", xdp.nodeToString(e));
  }

  @Test
  public void nodesAreCopiedAppendedAndRemoved() throws Exception
  {
    XMLDocumentProcessor xdp = loadList();
    XMLDocumentProcessor other = new XMLDocumentProcessor();
    other.createEmptyDOM("copy");
    Element root = other.getDOM().getDocumentElement();

    // cloneNode copies a node of another document into this one and leaves the copy unattached.
    Node clone = other.cloneNode(xdp.getNode("//item[1]"));
    assertSame(other.getDOM(), clone.getOwnerDocument());
    assertNull(clone.getParentNode());
    // importNode attaches its copy under the root, because item 2 appears below without a call to
    // appendChildNode.
    other.importNode(xdp.getNode("//item[2]"));
    // appendChildNode returns the parent it appended to.
    assertSame(root, other.appendChildNode(root, clone));
    assertEquals("<copy><item id=\"2\">two<b>bold</b></item><item id=\"1\">one</item></copy>",
        other.docToString().trim());
    // Copying leaves the source document with both of its items.
    assertEquals(2, xdp.getNodeList("//item").getLength());

    // A null child gives null and appends nothing.
    assertNull(other.appendChildNode(root, null));
    assertSame(clone, other.removeNode(clone));
    // Removing a node that is already detached gives null.
    assertNull(other.removeNode(clone));
    assertEquals(1, other.getNodeList("//item").getLength());
  }

  @Test
  public void elementValuesAreTheDirectText() throws Exception
  {
    XMLDocumentProcessor xdp = loadList();
    Element e = xdp.getElement("//item[2]");
    // getElementValue reads the element's own text, not the text inside b.
    assertEquals("two", xdp.getElementValue(e));
    xdp.appendElementValue(e, "!");
    assertEquals("two!", xdp.getElementValue(e));
    xdp.setElementValue(e, "new");
    // setElementValue replaces the direct text, and the new text ends up after b.
    assertEquals("<item id=\"2\"><b>bold</b>new</item>", xdp.nodeToString(e));
    xdp.removeElementValue(e);
    // With no direct text left the value is null, while b stays.
    assertNull(xdp.getElementValue(e));
    assertEquals("<item id=\"2\"><b>bold</b></item>", xdp.nodeToString(e));
  }

  @Test
  public void transformsToStrings() throws Exception
  {
    String xsl = file("t.xsl", XSL);
    XMLDocumentProcessor xdp = new XMLDocumentProcessor();
    // The map sets prefix to '#', giving one "#id;" per item.
    assertEquals("#1;#2;", xdp.transformXMLFile(file("list.xml", LIST), xsl, PARAMETERS));
    // A null map keeps the stylesheet's default prefix '-'.
    assertEquals("-9;", xdp.transformXMLString("<item id=\"9\"/>", xsl, null));
    // getNode finds item 2 here, so transformXMLFile also left list.xml loaded; transforming that
    // node alone outputs only its id.
    assertEquals("#2;", xdp.transformDOMNode(xdp.getNode("//item[2]"), xsl, PARAMETERS));
  }

  @Test
  public void transformsToFiles() throws Exception
  {
    String xsl = file("t.xsl", XSL);
    String xml = file("list.xml", LIST);
    String out = new File(folder.getRoot(), "out.txt").getPath();
    XMLDocumentProcessor xdp = new XMLDocumentProcessor();
    // The forms with a path write the result there, overwriting the file on each call, as the read
    // after each call shows.
    xdp.transformXMLFile(xml, xsl, PARAMETERS, out);
    assertEquals("#1;#2;", read(out));

    // A document is loaded before the string and node transforms.
    xdp.createDOM(xml);
    xdp.transformXMLString("<item id=\"9\"/>", xsl, PARAMETERS, out);
    assertEquals("#9;", read(out));
    xdp.transformDOMNode(xdp.getNode("//item[1]"), xsl, null, out);
    assertEquals("-1;", read(out));
  }

  @Test
  public void pathsConvertToFileURIsAndBack() throws Exception
  {
    XMLDocumentProcessor xdp = new XMLDocumentProcessor();
    // A relative path resolves against the working directory.
    String uri = xdp.convertPathToURI("demoXML.xml");
    // Comparing only the path part keeps the check independent of how the platform spells a file
    // URI.
    assertEquals(new File("demoXML.xml").getAbsoluteFile().toURI().getPath(), new java.net.URI(uri).getPath());
    assertTrue(uri, uri.startsWith("file:///"));
    // convertURIToPath gives back the absolute file path.
    assertEquals(new File("demoXML.xml").getAbsolutePath(), xdp.convertURIToPath(uri));

    assertEquals("file:///D:/a/b.xml", xdp.convertPathToURI("D:\\a\\b.xml"));
    // The reverse conversion keeps the slash in front of the drive letter.
    assertEquals("/D:/a/b.xml", xdp.convertURIToPath("file:///D:/a/b.xml"));
    // Strings that already are URIs come back unchanged.
    assertEquals("http://host/t.xsl", xdp.convertPathToURI("http://host/t.xsl"));
    assertEquals("file:///a/b.xml", xdp.convertPathToURI("file:///a/b.xml"));
    assertNull(xdp.convertPathToURI(null));
    assertNull(xdp.convertURIToPath(null));
    try
    {
      // The unclosed '[' makes the URI malformed, and MalformedURIException reaches the caller.
      xdp.convertPathToURI("http://[host/t.xsl");
      fail();
    } catch (URI.MalformedURIException e)
    {
    }
  }

  @Test
  public void mainRunsOnTheSampleFiles() throws Exception
  {
    File dir = folder.getRoot();
    // main reads these sample files by their relative names, so they are copied into the folder
    // that becomes the new JVM's working directory.
    for (String name : new String[] {"CatProdRelContent_Data.xml", "demoXML.xml", "getFormXSL.xsl", "TestXSL.xsl"})
      Files.copy(new File("samples", name).toPath(), new File(dir, name).toPath());
    // A separate JVM gives main its own working directory and its own standard output.
    String printed = JavaProcess.run(dir, XMLDocumentProcessor.class.getName(), "CatProdRelContent_Data.xml");

    // The printed lines record each step main takes on the sample data.
    assertTrue(printed, printed.contains("During : file:///D:/ice_tea/"));
    assertTrue(printed, printed.contains("<Product name=\"Cat2_Product1\"/>"));
    assertTrue(printed, printed.contains("Value : New Node Value -- Append --"));
    assertTrue(printed, printed.contains("<form action=\"wcmclient?action=wcm.cl.EditProductCmd\" name=\"product\"/>"));
    assertTrue(printed, printed.contains("Form: product, action: wcmclient?action=wcm.cl.SaveFormCmd"));
    // main saves the edited document as Out.xml, with the renamed product, its added attributes
    // and no Cat22_Product4.
    String out = read(new File(dir, "Out.xml").getPath());
    assertTrue(out, out.contains("<Product AddedAttr=\"Added_Attr_Value\" Empty=\"\" name=\"New_Cat2_Product1_New\"/>"));
    assertTrue(out, out.contains("<Category name=\"Cat22\"/>"));
    assertFalse(out, out.contains("Cat22_Product4"));
    // The transforms in main also write out1.xml and out2.xml.
    assertTrue(new File(dir, "out1.xml").exists());
    assertTrue(new File(dir, "out2.xml").exists());

    String usage = printedBy(new Action() {
      public void run() throws Exception
      {
        // Without arguments main prints only its usage line.
        XMLDocumentProcessor.main(new String[0]);
      }
    });
    assertEquals("Usage: java XMLDocumentProcessor <XML File Path>", usage.trim());
  }
}
