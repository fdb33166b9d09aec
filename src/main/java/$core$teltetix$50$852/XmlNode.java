package $core$teltetix$50$852;

import java.util.Vector;

class XmlNode {

  XmlNode parent;

  String name;
  String value;
  Vector children;
  Vector attributes;
  Vector namespaces;

  Vector elements = new Vector();
  Vector comments = new Vector();
  Vector processingInstructions = new Vector();

  StringBuffer text = new StringBuffer();


  XmlNode(XmlNode parent, String name, String value, Vector children, Vector attributes, Vector namespaces) {
    this.parent = parent;
    this.name = name;
    this.value = value;
    this.children = children;
    this.attributes = attributes;
    this.namespaces = namespaces;
  }

}
