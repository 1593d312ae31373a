package com.ibm.wcm.common;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.apache.xml.utils.URI;
import org.apache.xpath.XPathAPI;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class XMLDocumentProcessor
{
  /**
   * Sample code to demonstrate XML Document object model functionalities
   * 
   * @param args
   *            filePathToRead As Command Line Argument
   */
  public static void main(String args[]) throws Exception
  {
    if (args.length > 0)
    {
      // This path is used only to show the path-to-URI round trip. The file actually read is the
      // first argument.
      String filePathArg = "D:\\ice_tea\\src\\appls\\XMLDocumentProcessor\\CatProdRelContent_Data.xml";
      
      XMLDocumentProcessor handler = new XMLDocumentProcessor();
      String pathToURI = handler.convertPathToURI(filePathArg);
      String uriToPath = handler.convertURIToPath(pathToURI);
      System.out.println("Before : " + filePathArg);
      System.out.println("During : " + pathToURI);
      System.out.println("After  : " + uriToPath);

      // Create DOM from XML File
      String filePathToRead = args[0];
      handler.createDOM(filePathToRead);
      
      // Get Node using XPath
      Node node = handler.getNode("//Product[parent::Category/@name='Cat2' and position()=1]");
      // Get XML String from Node
      String nodeXMLStr = null;
      if(node != null)
      {
        System.out.println("Node to String -----------------------------------------");
        nodeXMLStr = handler.nodeToString(node);
        System.out.println(nodeXMLStr);
        System.out.println("Node to String -----------------------------------------");
      }
      node = handler.getNode("//Category[attribute::name='Cat2']");
      if(node != null) {
        System.out.println("Start -----------------------------------------");
        nodeXMLStr = handler.nodeToString(node);
        System.out.println(handler.nodeToString(node));
        System.out.println("End   -----------------------------------------");
        // Check if we can get Node from XML String
        if(nodeXMLStr != null) {
          // The parsed node is copied into the first handler's document but is not inserted. The
          // printout only shows that the round trip keeps the markup.
          node = handler.stringToNode(nodeXMLStr);
          System.out.println("New Start -----------------------------------------");
          nodeXMLStr = handler.nodeToString(node);
          System.out.println(handler.nodeToString(node));
          System.out.println("New End (Compare with above should be same) -----------------------------------------");

        }
      }
      
      // Create Empty DOM
      XMLDocumentProcessor handler2 = new XMLDocumentProcessor();
      // A document with a root must exist before importNode, because the copies are appended under
      // this root.
      handler2.createEmptyDOM("Data");

      // Import Nodes
      NodeList nl = handler.getDirectChildrenOfRoot();
      // When the first handler has no document, this list is null and the loop fails. A document
      // must therefore have been loaded above.
      int nlLen = nl.getLength();
      for (int i = 0; i < nlLen; i++)
      {
        node = nl.item(i);
        if (node == null) continue;
        handler2.importNode(node);
      }

      // Modify Some Attribute
      handler2.setAttributeValue("//Product[attribute::name='Cat2_Product1']",
          "name", "New_Cat2_Product1_New");
      // This lookup uses the renamed value, so it must run after the setAttributeValue call above.
      Element element = handler2
          .getElement("//Product[attribute::name='New_Cat2_Product1_New']");
      handler2.addAttribute(element, "AddedAttr", "Added_Attr_Value");
      handler2.addAttribute(element, "Empty", null);

      // Modify Node Contents
      element = handler2.getElement("//Product[attribute::name='Cat20_Product3']");
      // After the name attribute is removed, XPath queries on that name no longer find this
      // element.
      handler2.removeAttribute(element, "name");
      handler2.setElementValue(element, "New Node Value");
      handler2.appendElementValue(element, " -- Append --");
      String nodeValue = handler2.getElementValue(element);
      System.out.println("Set Node Value ---------------------------------------------");
      System.out.println(handler2.nodeToString(element));
      System.out.println("Value : " + nodeValue);
      System.out.println("Set Node Value ---------------------------------------------");

      // Remove Node Value
      System.out.println("Remove Node Value ---------------------------------------------");
      handler2.removeElementValue(element);
      nodeValue = handler2.getElementValue(element);
      System.out.println(handler2.nodeToString(element));
      System.out.println("Value : " + nodeValue);
      System.out.println("Remove Node Value ---------------------------------------------");

      // Remove Some node
      Node nodeToRemove = handler2
          .getNode("//Product[attribute::name='Cat22_Product4']");
      // If nothing matched the query, removeNode receives null and does nothing.
      handler2.removeNode(nodeToRemove);

      // Serialize Out
      String outFilePath = "Out.xml";
      handler2.serializeTo(outFilePath);

      // Transform file
      String transformXSLPath = "getFormXSL.xsl";
      
      String documentPathToTransform = "demoXML.xml";
      HashMap parameterMap = new HashMap();
      parameterMap.put("formName", "product");
      // This instance starts without a document. transformXMLFile loads one, and
      // transformXMLString below relies on it.
      XMLDocumentProcessor xdp = new XMLDocumentProcessor();
      String transformDocument = xdp.transformXMLFile(documentPathToTransform, transformXSLPath, parameterMap);
      System.out.println("Transform Output ---------------------------------------------");
      System.out.println(transformDocument);
      System.out.println("Transform Output ---------------------------------------------");
      // The fourth parameter of transformXMLFile is the path
      // of the output file
      xdp.transformXMLFile(documentPathToTransform, transformXSLPath, parameterMap, "out1.xml");
      
      // Transform string
      String transformXMLInString = "<form name=\"product\" action=\"wcmclient?action=wcm.cl.SaveFormCmd\"/>";
      String transformXSL = "TestXSL.xsl";
      
      // This works only because the earlier transformXMLFile call left a document in this
      // instance, which stringToNode needs.
      String transformString = xdp.transformXMLString(transformXMLInString, transformXSL, null);  
      System.out.println("Transform String Output ---------------------------------------------");
      System.out.println(transformString);
      System.out.println("Transform String Output ---------------------------------------------");
      // The fourth parameter of transformXMLString is the path
      // of the output file
      xdp.transformXMLString(transformXMLInString, transformXSL, null, "out2.xml");
        
    } else
    {
      System.out.println("Usage: java XMLDocumentProcessor <XML File Path>");
    }
  }

  /**
   * Create DOM from the XML File
   * 
   * @param aFilePath
   *            XML File Path
   */
  public void createDOM(String aFilePath) throws FileNotFoundException,
      IOException, ParserConfigurationException, SAXException
  {
    if (aFilePath != null && aFilePath.length() > 0)
    {
      InputStream inStream = new FileInputStream(aFilePath);
      try
      {
        InputSource inSource = new InputSource(inStream);
        DocumentBuilder builder = newDocumentBuilder();
        theDocument = builder.parse(inSource);
      } finally
      {
        inStream.close();
      }
    } else
    {
      System.out.println("[Error] Input File Path is not specified ...");
    }
  }

  /**
   * Creates an Empty Document. Usually helpful when we want to create a
   * new Document to copy nodes from other Document
   * 
   * @param aRootElementName
   *            - Name of the Root element
   */
  public void createEmptyDOM(String aRootElementName)
      throws FileNotFoundException, IOException, ParserConfigurationException,
      SAXException
  {
    theDocument = new DocumentImpl(null);
    Element rootElement = theDocument.createElement(aRootElementName);
    theDocument.appendChild(rootElement);
  }

  /**
   * Creates an Empty Document. Usually helpful when we want to create a
   * new Document to copy nodes from other Document
   * 
   * @param aRootElementName
   *            - Name of the Root element
   * @param aSystemId
   *            - Optional SystemId
   */
  public void createEmptyDOM(String aRootElementName, String aSystemId)
      throws FileNotFoundException, IOException, ParserConfigurationException,
      SAXException
  {
    theDocument = new DocumentImpl(null);
    // The doctype has to be added before the root element because it must precede the document
    // element.
    DocumentType docType = ((DocumentImpl) theDocument).createDocumentType(
        aRootElementName, null, aSystemId);
    // The root element gets the same name as the doctype.
    theDocument.appendChild(docType);
    Element rootElement = theDocument.createElement(aRootElementName);
    theDocument.appendChild(rootElement);
  }

  /**
   * Get the internal Document
   * 
   * @return Document
   */
  public Document getDOM()
  {
    return theDocument;
  }

  /**
   * Writes the current internal DOM to a File
   * 
   * @param aFilePath
   * @throws IOException
   */
  public void serializeTo(String aFilePath) throws IOException
  {
    Document doc = getDOM();
    serializeTo(aFilePath, doc);
  }

  /**
   * Writes the a given Document to a File
   * 
   * @param aFilePath
   * @param aDoc
   * @throws IOException
   */
  public void serializeTo(String aFilePath, Document aDoc) throws IOException
  {
    if (aDoc != null)
    {

      OutputFormat outFormat = new OutputFormat(aDoc);
      outFormat.setIndenting(true);
      // The platform line separator is used, so output files differ in line endings between
      // systems.
      outFormat.setLineSeparator(System.getProperty("line.separator"));
      OutputStream out = new FileOutputStream(aFilePath);
      // The file is always written as UTF-8, whatever encoding the source had.
      Writer outWriter = new OutputStreamWriter(out, "UTF-8");
      BaseMarkupSerializer outSerializer = new XMLSerializer(outWriter,
          outFormat);
      outSerializer.serialize(aDoc);
      outWriter.flush();
      outWriter.close();

    } else
    {
      System.out.println("[Error] The DOM is not created yet! ............");
    }
  }

  /**
   * Convert a Node to String
   * 
   * @param aNode
   * @return String
   */
  public String nodeToString(Node aNode) throws IOException
  {
    String retStr = null;
    if (aNode != null)
    {
      OutputFormat outFormat = new OutputFormat();
      outFormat.setOmitXMLDeclaration(true);
      Writer outWriter = new StringWriter();
      BaseMarkupSerializer outSerializer = new XMLSerializer(outWriter,
          outFormat);
      // Only elements can be passed here. Any other node type fails this cast with
      // ClassCastException.
      Element e = (Element) aNode;
      outSerializer.serialize(e);
      retStr = outWriter.toString();
    }
    return retStr;
  }

  /**
   * Convert a Document to String
   * 
   * @param aDoc
   * @return String
   */
  public String docToString(Document aDoc) throws IOException
  {
    String retStr = null;
    if (aDoc != null)
    {
      OutputFormat outFormat = new OutputFormat();
      // The XML declaration is left out so that the string can be embedded in other XML or parsed
      // back by stringToNode.
      outFormat.setOmitXMLDeclaration(true);
      Writer outWriter = new StringWriter();
      BaseMarkupSerializer outSerializer = new XMLSerializer(outWriter,
          outFormat);
      outSerializer.serialize(aDoc);
      retStr = outWriter.toString();
    }
    return retStr;
  }

  /**
   * Convert a current internal DOM to String
   * 
   * @return String
   */
  public String docToString() throws IOException
  {
    String retStr = null;
    Document doc = getDOM();
    if (doc != null)
    {
      retStr = docToString(doc);
    } else
    {
      System.out.println("[Error] The DOM is not created yet! ............");
    }
    return retStr;
  }

  /**
   * Convert a String to XML Node
   * 
   * @param anXMLNodeInStringFormat
   * @return - Node
   */
  public Node stringToNode(String anXMLNodeInStringFormat) throws IOException,
      ParserConfigurationException, SAXException
  {
    Node retNode = null;
    if (anXMLNodeInStringFormat != null
        && anXMLNodeInStringFormat.length() > 0)
    {
      Reader inReader = new StringReader(anXMLNodeInStringFormat);
      InputSource inSource = new InputSource(inReader);
      DocumentBuilder builder = newDocumentBuilder();
      // Parser expects valid XML with a single root element
      Document docFrag = builder.parse(inSource);
      // Now get rid of the faked document - we're only interested in one
      // node
      Node tempNode = docFrag.getDocumentElement();
      // The parsed element is copied into this instance's document so that it can be inserted
      // there. The copy is not attached to any parent. With no document loaded, the result is null
      // even for valid input.
      Document doc = getDOM();
      if (doc != null && tempNode != null)
      {
        retNode = doc.importNode(tempNode, true);
      }
    } else
    {
      System.out.println("[Error] Null/Empty String ............");
    }
    return retNode;
  }

  /**
   * Set an Attribute to an XML Element using XPath
   * 
   * @param anXPath
   *            to select Element
   * @param anAttrName
   *            Attribute Name
   * @param aValue
   *            Attribute Value
   * @return true if the attribute was set
   */
  public boolean setAttributeValue(String anXPath, String anAttrName,
      String aValue) throws TransformerException
  {
    boolean returnValue = false;
    Element e = getElement(anXPath);
    if (e != null)
    {
      if (anAttrName != null && anAttrName.length() > 0)
      {
        // An existing attribute of that name is overwritten.
        e.setAttribute(anAttrName, aValue);
        returnValue = true;
      } else
      {
        System.out.println("[Error] Null/Empty Attribute name ............");
      }
    } else
    {
      System.out.println("[Error] XPath Element does not exist ............");
    }
    return returnValue;
  }

  /**
   * Set an Attribute to an XML Element using XPath
   * 
   * @param aNode
   *            Treat this Node as a ROOT for the XPath to select Node
   * @param anXPath
   *            to select Element
   * @param anAttrName
   *            Attribute Name
   * @param aValue
   *            Attribute Value
   * @return true if the attribute was set
   */
  public boolean setAttributeValue(Node aNode, String anXPath,
      String anAttrName, String aValue) throws TransformerException
  {
    boolean returnValue = false;
    Element e = getElement(aNode, anXPath);
    if (e != null)
    {
      if (anAttrName != null && anAttrName.length() > 0)
      {
        e.setAttribute(anAttrName, aValue);
        returnValue = true;
      } else
      {
        System.out.println("[Error] Null/Empty Attribute name ............");
      }
    } else
    {
      System.out.println("[Error] XPath Element does not exist ............");
    }
    return returnValue;
  }

  /**
   * Get An XML Element Attribute using XPath
   * 
   * @param anXPath
   *            to select Element
   * @param anAttrName
   *            Name of Attribute
   * @return String
   */
  public String getAttributeValue(String anXPath, String anAttrName)
      throws TransformerException
  {
    String attrValue = null;
    Element e = getElement(anXPath);
    if (e != null)
    {
      if (anAttrName != null && anAttrName.length() > 0)
      {
        // The DOM returns an empty string for an absent attribute. A null result therefore means
        // only that no element matched or the name was null or empty.
        attrValue = e.getAttribute(anAttrName);
      } else
      {
        System.out.println("[Error] Null/Empty Attribute name ............");
      }
    }
    return attrValue;
  }

  /**
   * Get an XML Element using XPath
   * 
   * @param anXPath
   * @return Node as Element
   */
  public Element getElement(String anXPath) throws TransformerException
  {
    // The cast throws ClassCastException if the XPath selects something other than an element,
    // such as an attribute or a text node.
    Element e = (Element) getNode(anXPath);
    return e;
  }

  /**
   * Get an XML Element using XPath
   * 
   * @param aNode
   *            Treat this Node as Root for XPath
   * @param anXPath
   * @return Node as Element
   */
  public Element getElement(Node aNode, String anXPath)
      throws TransformerException
  {
    Element e = (Element) getNode(aNode, anXPath);
    return e;
  }

  /**
   * Get a Node using XPath
   * 
   * @param anXPath
   * @return Node
   */
  public Node getNode(String anXPath) throws TransformerException
  {
    Node retNode = null;
    Document doc = getDOM();
    if (doc != null)
    {
      // XPathAPI throws TransformerException for a malformed expression. When several nodes match,
      // only the first in document order is returned. No match gives null.
      NodeList nl = XPathAPI.selectNodeList(doc, anXPath);
      if (nl.getLength() > 0)
      {
        retNode = nl.item(0);
      }
    } else
    {
      System.out
          .println("[Error] Document is not initialzed before calling getNode().....");
    }
    return retNode;
  }

  /**
   * Get a Node using XPath
   * 
   * @param aParentNode
   *            Treat this Node as Root for XPath
   * @param anXPath
   * @return Node
   */
  public Node getNode(Node aParentNode, String anXPath)
      throws TransformerException
  {
    Node retNode = null;
    if (aParentNode != null)
    {
      // A relative path is evaluated with this node as the context. An absolute path such as //X
      // still searches the whole owning document.
      NodeList nl = XPathAPI.selectNodeList(aParentNode,
          anXPath);
      if (nl.getLength() > 0)
      {
        retNode = nl.item(0);
      }
    } else
    {
      System.out
          .println("[Error] Document is not initialzed before calling getNode().....");
    }
    return retNode;
  }

  /**
   * Get Set of Child Nodes using XPath
   * 
   * @param anXPath
   * @return NodeList
   */
  public NodeList getNodeList(String anXPath) throws TransformerException
  {
    NodeList nl = null;
    Document doc = getDOM();
    if (doc != null)
    {
      nl = XPathAPI.selectNodeList(doc, anXPath);
    } else
    {
      System.out
          .println("[Error] Document is not initialzed before calling getNodeList().....");
    }
    return nl;
  }

  /**
   * Get Set of Direct Children of Root
   * 
   * @return NodeList
   */
  public NodeList getDirectChildrenOfRoot() throws TransformerException
  {
    NodeList nl = null;
    Document doc = getDOM();
    if (doc != null)
    {
      // This selects elements with exactly one element ancestor, which are the element children of
      // the document element. For <Data><A><B/></A><C/></Data> it returns A and C but not B. Text,
      // comments and processing instructions at that level are not returned.
      nl = XPathAPI.selectNodeList(doc,
          "//*[count(ancestor::*)=1]");
    } else
    {
      System.out
          .println("[Error] Document is not initialzed before calling getDirectChildrenOfRoot().....");
    }
    return nl;
  }

  /**
   * Clone a Node
   * 
   * @param aNode
   *            to be cloned
   * @return Node
   */
  public Node cloneNode(Node aNode) throws DOMException
  {
    Node retNode = null;

    Document doc = getDOM();
    if (doc != null)
    {
      // Clone Nodes from one document to another
      if (aNode != null)
      {
        // This makes a deep copy owned by this document and leaves the source node unchanged. The
        // copy has no parent until it is appended.
        retNode = doc.importNode(aNode, true);
      } else
      {
        System.out
            .println("[Error] null Root/Node while calling importNode().....");
      }
    } else
    {
      System.out
          .println("[Error] Document is not initialzed before calling importNode().....");
    }
    return retNode;
  }

  /**
   * Clone and import a Node
   * 
   * @param aNode
   *            to be cloned and imported
   */
  public void importNode(Node aNode) throws DOMException
  {
    Document doc = getDOM();
    if (doc != null)
    {
      // Clone Nodes from one document to another
      if (aNode != null)
      {
        Node clonedNode = cloneNode(aNode);
        // If the document has no document element, appendChildNode receives null and nothing is
        // appended.
        Element rootElement = doc.getDocumentElement();
        appendChildNode(rootElement, clonedNode);
      } else
      {
        System.out
            .println("[Error] null Root/Node while calling importNode().....");
      }
    } else
    {
      System.out
          .println("[Error] Document is not initialzed before calling importNode().....");
    }

  }

  /**
   * Add Node as a Child of ParentNode
   * 
   * @param aParentNode
   *            add child to this Node
   * @param aChildNode
   *            - Node to be added
   * @return Node - not null if operation is succesful
   */
  public Node appendChildNode(Node aParentNode, Node aChildNode)
      throws DOMException
  {
    Node retNode = null;
    if (aParentNode != null && aChildNode != null)
    {
      // The parent is returned, not the appended child. A null return means one of the arguments
      // was null.
      retNode = aParentNode;
      // Add node as a child of the parent
      aParentNode.appendChild(aChildNode);
    } else
    {
      retNode = null;
    }
    return retNode;
  }

  /**
   * Removes a Node
   * 
   * @param aNode
   *            - Node to be removed
   * @return Node - returns removed Node
   */
  public Node removeNode(Node aNode) throws DOMException
  {
    Node removedNode = null;
    if (aNode != null)
    {
      // A node without a parent, including a null node, gives null and nothing changes.
      Node parentNode = aNode.getParentNode();
      if (parentNode != null)
      {
        parentNode.removeChild(aNode);
        removedNode = aNode;
      } else
      {
        removedNode = null;
      }
    }
    return removedNode;
  }

  /**
   * Append a Node contents as a Text Node
   * 
   * @param anElement
   *            to append Text Node
   * @param anElementValue
   *            is a string containing data to set
   */
  public void appendElementValue(Element anElement, String anElementValue)
      throws DOMException
  {
    Document doc = getDOM();
    if (doc != null)
    {
      if (anElement != null)
      {
        Text t = doc.createTextNode(anElementValue);
        anElement.appendChild(t);
      }
    } else
    {
      System.out
          .println("[Error] Document is not initialzed before calling setNodeValue().....");
    }
  }

  /**
   * Replace a Node's text contents with a single Text Node
   * 
   * @param anElement
   *            to set
   * @param anElementValue
   *            is a string containing data to set
   */
  public void setElementValue(Element anElement, String anElementValue)
      throws DOMException
  {
    Document doc = getDOM();
    if (doc != null)
    {
      if (anElement != null)
      {
        // All direct Text children are removed first and child elements are kept. The new text
        // therefore lands after any remaining child elements.
        removeElementValue(anElement);
        Text t = doc.createTextNode(anElementValue);
        anElement.appendChild(t);
      }
    } else
    {
      System.out
          .println("[Error] Document is not initialzed before calling setNodeValue().....");
    }
  }

  /**
   * Removes Node Value
   * 
   * @param anElement
   */
  public void removeElementValue(Element anElement) throws DOMException
  {
    if (anElement != null)
    {
      NodeList childList = anElement.getChildNodes();
      int childrenCount = childList.getLength();
      // The child list is live, so removing item i shifts every later item down by one. Walking
      // from the end keeps the indices still to be visited valid.
      for (int i = childrenCount - 1; i >= 0; i--)
      {
        Node n = childList.item(i);
        Text textChild = null;
        try
        {
          // A failed cast marks a child that is not text, such as an element or comment, and that
          // child is left in place. CDATA sections are Text in the DOM, so they are removed too.
          textChild = (Text) n;
        } catch (ClassCastException e)
        {
          // Just ignore - This exception is by design
        }
        if (textChild != null)
          removeNode(textChild);
      }
    } else
    {
      System.out
          .println("[Error] null Element while calling removeElementValue().....");
    }
  }

  /**
   * Get the concatenated contents of the Text Nodes of an Element
   * 
   * @param anElement
   *            to read
   * @return String, or null if there are no Text Nodes
   */
  public String getElementValue(Element anElement) throws DOMException
  {
    String nodeValue = null;
    if (anElement != null)
    {
      // Only direct Text children are read, so text inside nested child elements is not included.
      // The result is null when there is no Text child, and never an empty string in that case.
      NodeList childList = anElement.getChildNodes();
      for (int i = 0; i < childList.getLength(); i++)
      {
        Node n = childList.item(i);
        Text textChild = null;
        try
        {
          textChild = (Text) n;
        } catch (ClassCastException e)
        {
          // Just ignore - This exception is by design
        }
        if (textChild != null)
        {
          if (nodeValue == null)
          {
            nodeValue = textChild.getNodeValue();
          } else
          {
            nodeValue += textChild.getNodeValue();
          }
        }
      }
    } else
    {
      System.out
          .println("[Error] Null Node while calling getNodeValue(Node).....");
    }
    return nodeValue;
  }

  /**
   * Add a New Attribute, or Set if already exists
   * 
   * @param anElement
   * @param aName
   * @param aValue
   * @throws DOMException
   */
  public void addAttribute(Element anElement, String aName, String aValue)
      throws DOMException
  {
    if (anElement != null)
    {
      anElement.setAttribute(aName, aValue);
    }
  }

  /**
   * Remove a Attribute
   * 
   * @param anElement
   * @param aName
   * @throws DOMException
   */
  public void removeAttribute(Element anElement, String aName)
      throws DOMException
  {
    if (anElement != null)
    {
      anElement.removeAttribute(aName);
    }
  }

  /**
   * Modifies a Attribute value
   * 
   * @param anElement
   * @param aName
   * @param aValue
   * @throws DOMException
   */
  public void modifyAttribute(Element anElement, String aName, String aValue)
      throws DOMException
  {
    if (anElement != null)
    {
      anElement.setAttribute(aName, aValue);
    }
  }
  
  /**
   * Transform an node 
   * @param anXMLData - The Node in String Format
   * @param aTransformURI 'XSL' File Path/URI
   * @param aParameterMap - Specify the parameters if any used if the XSL
   * @return String
   * @throws IOException
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws TransformerConfigurationException
   * @throws TransformerException
   */
  public String transformXMLString(
      String anXMLData,
      String aTransformURI,
      Map aParameterMap) throws IOException,
  ParserConfigurationException, SAXException, TransformerConfigurationException,
  TransformerException {  
    String out = null;
    // stringToNode needs this instance to hold a document already. Without one it returns null and
    // the error below is printed.
    Node node =  stringToNode(anXMLData);
    if(node != null) {
      out = transformDOMNode(node, aTransformURI, aParameterMap);
    } else {
      System.out.println("[Error] couldn't convert string to Node in transformXMLString()");
    }
    return out;
  }

  /**
   * Transform the XML required by 'XSL' File
   * 
   * @param anXMLURI The XML File Path/URI that needs to transformed
   * @param aTransformURI 'XSL' File Path/URI
   * @param aParameterMap - Specify the parameters if any used if the XSL
   * @return String
   * @throws IOException
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws TransformerConfigurationException
   * @throws TransformerException
   */
  public String transformXMLFile(
      String anXMLURI,
      String aTransformURI,
      Map aParameterMap) throws IOException,
  ParserConfigurationException, SAXException, TransformerConfigurationException,
  TransformerException {
    
    String out = null;
    // First get DOM
    createDOM(anXMLURI);
    Document doc = getDOM();
    if(doc != null) {
      // Now get transformed string from DOM
      out = transformDOMNode(doc, aTransformURI, aParameterMap);
    } else {
      System.out.println("[Error] couldn't convert file to Docuement in transformXMLFile()");
    }
    return out;
  }
  
  /**
   * Transform an node
   * @param aNode - The Node to be transformed
   * @param aTransformURI 'XSL' File Path/URI
   * @param aParameterMap - Specify the parameters if any used if the XSL
   * @return String
   * @throws IOException
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws TransformerConfigurationException
   * @throws TransformerException
   */
  public String transformDOMNode(
      Node aNode,
      String aTransformURI,
      Map aParameterMap) throws IOException,
  ParserConfigurationException, SAXException, TransformerConfigurationException,
  TransformerException {
    String out = null;
    if(aNode != null) {
      // A new factory and a freshly compiled stylesheet are used on every call. The result is
      // collected in memory and returned as a string.
      TransformerFactory tFactory = TransformerFactory.newInstance();
      // Stream sources take URI strings, so a plain file path is converted first.
      String xslURI = convertPathToURI(aTransformURI);
      Transformer transformer = 
        tFactory.newTransformer(new StreamSource(xslURI));
      // Set required parameter(s)
      setTransformParameters(transformer, aParameterMap);
      // Create DOM source
      DOMSource domSource = new DOMSource (aNode);
      // Now transform and get the result as Writer and get equivalent
      // string
      StringWriter strWriter = new StringWriter();
      StreamResult streamResult = new StreamResult(strWriter);
      transformer.transform(domSource, streamResult);
      out = strWriter.toString();
    } else {
      System.out.println("[Error] null value for aNode in transformDOMNode()");
    }
    return out;
  }

  /**
   * Set all parameters of the map on the transformer
   * @param aTransformer
   * @param aParameterMap
   */
  private void setTransformParameters(Transformer aTransformer, Map aParameterMap ) {  
    // A null or empty map sets no parameters. Keys and values must be Strings, or the casts below
    // throw ClassCastException.
    if(aParameterMap != null && !aParameterMap.isEmpty()) {
      Set s = aParameterMap.entrySet();
      Iterator i = s.iterator();
      while (i.hasNext()) {
        Map.Entry e = (Map.Entry) i.next();
        String name = (String) e.getKey();
        String value = (String) e.getValue();
        aTransformer.setParameter(name, value);
      }
    }
  }
  
  /**
   * Transform the XML String
   * 
   * @param anXMLData
   *            The Data that need to be transformed
   * @param aTransformURI
   *            'XSL' File Path/URI
   * @param aParameterMap
   *            - Specify the parameters if any used if the XSL
   * @param anOutFile
   *            The Resultant output file Path/URI
   * @throws Exception
   */
  public void transformXMLString(
      String anXMLData,
      String aTransformURI,
      Map aParameterMap,
      String anOutFile) throws Exception {
    
    Node node =  stringToNode(anXMLData);
    if(node != null) {
      transformDOMNode(node, aTransformURI, aParameterMap, anOutFile);
    } else {
      System.out.println("[Error] couldn't convert string to Node in transformXMLString()");
    }
  }

  /**
   * Transform the XML required by 'XSL' File
   * @param anXMLURI
   * @param aTransformURI
   * @param aParameterMap
   * @param anOutFile
   * @throws Exception
   */
  public void transformXMLFile(
      String anXMLURI,
      String aTransformURI,
      Map aParameterMap,
      String anOutFile) throws Exception {
    TransformerFactory tFactory = TransformerFactory.newInstance();
    String xslURI = convertPathToURI(aTransformURI);
    // The stylesheet is loaded by the TransformerFactory and not through newDocumentBuilder. The
    // empty-entity resolver does not apply to it.
    Transformer transformer = 
            tFactory.newTransformer(new StreamSource(xslURI));
    // Set required parameter(s)
    setTransformParameters(transformer, aParameterMap);
    // Create source for the input file
    String xmlURI = convertPathToURI(anXMLURI);
    // The input is parsed with the same entity rules as createDOM. This overload leaves this
    // instance's document untouched.
    Document inputDoc = newDocumentBuilder().parse(new InputSource(xmlURI));
    // The system id is passed along with the parsed document so that relative references found
    // during the transform resolve against the input file's location.
    DOMSource inputXML = new DOMSource(inputDoc, xmlURI);
    String outURI = convertPathToURI(anOutFile);
    StreamResult outputXML = new StreamResult(outURI);
    transformer.transform(inputXML, outputXML);
  }
  
  /**
   * Transform a Node into an output file
   * @param aNode
   * @param aTransformURI
   * @param aParameterMap
   * @param anOutFile
   * @throws TransformerException
   */
  public void transformDOMNode(
      Node aNode,
      String aTransformURI,
      Map aParameterMap,
      String anOutFile) throws IOException,
  ParserConfigurationException, SAXException, TransformerConfigurationException,
  TransformerException {
    if(aNode != null) {
      TransformerFactory tFactory = TransformerFactory.newInstance();
      String xslURI = convertPathToURI(aTransformURI);
      Transformer transformer = 
        tFactory.newTransformer(new StreamSource(xslURI));
      // Set required parameter(s)
      setTransformParameters(transformer, aParameterMap);
      // Create DOM source
      DOMSource domSource = new DOMSource (aNode);
      // The string transform above and this file transform build their transformers separately, so
      // the stylesheet is compiled once per call.
      // Now transform and write the result to the output file
      String outURI = convertPathToURI(anOutFile);
      // The result is written to the converted URI rather than into a string.
      StreamResult outputXML = new StreamResult(outURI);
      transformer.transform(domSource, outputXML);
    } else {
      System.out.println("[Error] null value for aNode in transformDOMNode()");
    }
  }  
  
  /**
   * Creates a namespace aware DocumentBuilder that does not load
   * external entities or external DTDs
   * @return DocumentBuilder
   */
  private DocumentBuilder newDocumentBuilder() throws ParserConfigurationException
  {
    // Every parser this class builds comes from here, so files, strings and the input of the
    // four-argument file transform all share this setup. Namespace awareness is switched on for
    // all of them.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    // Each external entity or DTD reference is answered with an empty input. Nothing outside the
    // document is fetched, and those references read as empty.
    builder.setEntityResolver(new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
      }
    });
    return builder;
  }

  /**
   * Converts Regular File Path to URI 
   * @param path
   * @return URI string, or null for a null path
   */
  public String convertPathToURI(String path) throws URI.MalformedURIException {
    String theURI = null;
    if (path != null)
    {
      theURI = URIUtils.expandSystemId(path);
    }
    return theURI;
  }
  
  /**
   * Converts URI to Regular File Path 
   * @param path
   * @return file path, or null for a null URI
   */
  public String convertURIToPath(String path) throws URI.MalformedURIException {
    String theFilePath = null;
    if (path != null)
    {
      URI uri = new URI(path);
      // Only the path part of the URI is returned, so a query or fragment is dropped.
      theFilePath = uri.getPath();
    }
    return theFilePath;
  }
  
  /**
   * Dumps The Document to Console
   * 
   * @throws Exception
   */
  public void dumpDocument() throws Exception
  {
    System.out.println("Dumping Document Start --------------------");

    // A document must be loaded before calling this. The children loop works because
    // getDirectChildrenOfRoot returns only elements, which is all that nodeToString accepts.
    Element root = theDocument.getDocumentElement();
    System.out.println("   Root ** " + nodeToString(root));

    NodeList nl = getDirectChildrenOfRoot();
    int len = nl.getLength();
    System.out.println("   Dumping Count : " + len);
    for (int i = 0; i < len; i++)
    {
      Node n = nl.item(i);
      if (n != null)
        System.out.println(nodeToString(n));
    }
    System.out.println("Dumping Document End --------------------");
  }

  // --- private variables ------------------------------------

  private Document theDocument = null;
}
