/*
 * Holds one XML element's names, parent, attribute vectors, child vectors and accumulated text.
 * The constructor stores its arguments by position: the third becomes localName, the last three
 * become attrNames, attrUris and attrValues, and namespace stays null.
 */
package $core$teltetix$50$852;

import java.util.Vector;

class XmlNode {

  XmlNode parent;

  String name;
  String localName;
  String namespace;
  Vector attrNames;
  Vector attrUris;
  Vector attrValues;

  Vector children = new Vector();
  Vector childNames = new Vector();
  Vector childLocalNames = new Vector();

  StringBuffer text = new StringBuffer();


  XmlNode(XmlNode parent, String name, String value, Vector children, Vector attributes, Vector namespaces) {
    this.parent = parent;
    this.name = name;
    this.localName = value;
    this.attrNames = children;
    this.attrUris = attributes;
    this.attrValues = namespaces;
  }

}
