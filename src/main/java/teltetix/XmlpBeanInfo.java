/*
 * Describes Xmlp to JavaBeans introspection: the icons shown in builder tools and an explicit list
 * of properties with their accessor names, descriptions and visibility. The bean class and the
 * About property editor are looked up by name the first time they are needed and stored in static
 * fields. A missing class raises NoClassDefFoundError. A missing or mismatched accessor makes the
 * property list come back as null.
 */
package teltetix;

import java.awt.Image;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XmlpBeanInfo extends SimpleBeanInfo {
	/**
	 * Runs for each new instance; the first one resolves Xmlp by name into the static field, and
	 * later ones reuse that field.
	 */
	Class beanClass =  xmlpClass == null ? (xmlpClass = classForName("teltetix.Xmlp")) : xmlpClass;
	/**
	 * Both static fields start null and are filled at most once on the normal path, though
	 * concurrent first use may resolve the same class twice.
	 */
	static Class xmlpClass;
	static Class aboutPropertyEditorClass;
	
	/**
	 * Both the 16x16 and 32x32 monochrome requests get the colour images, so a tool asking for
	 * mono icons still gets colour.
	 */
	public Image getIcon(int iconKind) {

		switch (iconKind) {
			// loadImage from SimpleBeanInfo resolves these paths as resources next to this class
			// and gives null when an image is not found.
			case SimpleBeanInfo.ICON_COLOR_16x16  : return loadImage("img/gif16c/xmlp.gif");
			case SimpleBeanInfo.ICON_COLOR_32x32  : return loadImage("img/gif32c/xmlp.gif");
			case SimpleBeanInfo.ICON_MONO_16x16   : return loadImage("img/gif16c/xmlp.gif");
			case SimpleBeanInfo.ICON_MONO_32x32   : return loadImage("img/gif32c/xmlp.gif");
		}
		// Any other icon kind, such as a value no case matches, gets no icon.
		return null;
	}
		
	/**
	 * Each descriptor names its accessors, so the Introspector uses these and does not look for
	 * getter and setter names in Xmlp itself.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
		// The editor class is resolved by name on first use, so a missing class fails here as an
		// unchecked NoClassDefFoundError that the IntrospectionException handler below does not
		// catch.
		_about.setPropertyEditorClass(aboutPropertyEditorClass == null ? (aboutPropertyEditorClass = classForName("teltetix.AboutPropertyEditor")) : aboutPropertyEditorClass);
			// A null write method makes the property read-only; setHidden keeps it out of the
			// normal list in a builder tool while it stays available in code.
			PropertyDescriptor _attrCount = new PropertyDescriptor("attrCount", beanClass, "getAttrCount", null);
			_attrCount.setShortDescription("Size of attribute values array for the current element.");
			_attrCount.setHidden(true);
			// Only an indexed read method is named, with no whole-array getter or setter, so tools
			// can read only one element at a time by index.
			IndexedPropertyDescriptor _attrName = new IndexedPropertyDescriptor("attrName", beanClass, null, null, "getAttrName", null);
			_attrName.setShortDescription("Array of attribute names for the current element.");
			_attrName.setHidden(true);
			IndexedPropertyDescriptor _attrNamespace = new IndexedPropertyDescriptor("attrNamespace", beanClass, null, null, "getAttrNamespace", null);
			_attrNamespace.setShortDescription("Array of attribute namespaces for the current element.");
			_attrNamespace.setHidden(true);
			IndexedPropertyDescriptor _attrPrefix = new IndexedPropertyDescriptor("attrPrefix", beanClass, null, null, "getAttrPrefix", null);
			_attrPrefix.setShortDescription("Array of attribute prefixes for the current element.");
			_attrPrefix.setHidden(true);
			IndexedPropertyDescriptor _attrValue = new IndexedPropertyDescriptor("attrValue", beanClass, null, null, "getAttrValue", null);
			_attrValue.setShortDescription("Array of attribute values for the current element.");
			_attrValue.setHidden(true);
			// Not hidden, like flushOnEOL, validate and the X properties, so builder tools show
			// these by default.
			PropertyDescriptor _buildDOM = new PropertyDescriptor("buildDOM", beanClass, "isBuildDOM", "setBuildDOM");
			_buildDOM.setShortDescription("When True, an internal object model of the XML document is created.");
			PropertyDescriptor _elementCount = new PropertyDescriptor("elementCount", beanClass, "getElementCount", null);
			_elementCount.setShortDescription("Number of elements in the current element stack.");
			_elementCount.setHidden(true);
			IndexedPropertyDescriptor _elements = new IndexedPropertyDescriptor("elements", beanClass, null, null, "getElements", null);
			_elements.setShortDescription("The elements in the current element stack.");
			_elements.setHidden(true);
			PropertyDescriptor _extraNameChars = new PropertyDescriptor("extraNameChars", beanClass, "getExtraNameChars", "setExtraNameChars");
			_extraNameChars.setShortDescription("Extra characters for the parser to consider as name characters.");
			_extraNameChars.setHidden(true);
			PropertyDescriptor _extraSpaceChars = new PropertyDescriptor("extraSpaceChars", beanClass, "getExtraSpaceChars", "setExtraSpaceChars");
			_extraSpaceChars.setShortDescription("Extra characters for the parser to consider as white space.");
			_extraSpaceChars.setHidden(true);
			PropertyDescriptor _flags = new PropertyDescriptor("flags", beanClass, "getFlags", "setFlags");
			_flags.setShortDescription("Flags controlling the behaviour of the parser.");
			_flags.setHidden(true);
			PropertyDescriptor _flushOnEOL = new PropertyDescriptor("flushOnEOL", beanClass, "isFlushOnEOL", "setFlushOnEOL");
			_flushOnEOL.setShortDescription("If set, the parser flushes its text buffer after every line of text.");
			// A null read method makes this write-only; setting it is how a tool calls the
			// engine's flush-text command.
			PropertyDescriptor _flushText = new PropertyDescriptor("flushText", beanClass, null, "setFlushText");
			_flushText.setShortDescription("When set, the parser flushes all text, and checks its end state.");
			_flushText.setHidden(true);
			// Also write-only; each value set is handed to the engine as input text.
			PropertyDescriptor _inputText = new PropertyDescriptor("inputText", beanClass, null, "setInputText");
			_inputText.setShortDescription("Provides input to the parser.  Write-only property.");
			_inputText.setHidden(true);
			PropertyDescriptor _namespaceCount = new PropertyDescriptor("namespaceCount", beanClass, "getNamespaceCount", null);
			_namespaceCount.setShortDescription("The number of namespaces in the current namespace stack.");
			_namespaceCount.setHidden(true);
			IndexedPropertyDescriptor _namespaces = new IndexedPropertyDescriptor("namespaces", beanClass, null, null, "getNamespaces", null);
			_namespaces.setShortDescription("The namespaces in the current namespace stack.");
			_namespaces.setHidden(true);
			PropertyDescriptor _offset = new PropertyDescriptor("offset", beanClass, "getOffset", null);
			_offset.setShortDescription("Current offset of the document being parsed.");
			_offset.setHidden(true);
			IndexedPropertyDescriptor _prefixes = new IndexedPropertyDescriptor("prefixes", beanClass, null, null, "getPrefixes", null);
			_prefixes.setShortDescription("The namespace prefixes in the current namespace stack.");
			_prefixes.setHidden(true);
			PropertyDescriptor _resetText = new PropertyDescriptor("resetText", beanClass, null, "setResetText");
			_resetText.setShortDescription("When set, the parser initializes itself to its default state.");
			_resetText.setHidden(true);
			PropertyDescriptor _validate = new PropertyDescriptor("validate", beanClass, "isValidate", "setValidate");
			_validate.setShortDescription("When True, the parser checks that the document consists of well-formed XML.");
			PropertyDescriptor _XChildren = new PropertyDescriptor("XChildren", beanClass, "getXChildren", null);
			_XChildren.setShortDescription("Number of children for the current element.");
			PropertyDescriptor _XElement = new PropertyDescriptor("XElement", beanClass, "getXElement", null);
			_XElement.setShortDescription("The name of the current element.");
			PropertyDescriptor _XNamespace = new PropertyDescriptor("XNamespace", beanClass, "getXNamespace", null);
			_XNamespace.setShortDescription("The namespace of the current element.");
			PropertyDescriptor _XParent = new PropertyDescriptor("XParent", beanClass, "getXParent", null);
			_XParent.setShortDescription("The parent of the current element.");
			PropertyDescriptor _XPath = new PropertyDescriptor("XPath", beanClass, "getXPath", "setXPath");
			_XPath.setShortDescription("Provides a way to point to a specific element in the document.");
			PropertyDescriptor _XPrefix = new PropertyDescriptor("XPrefix", beanClass, "getXPrefix", null);
			_XPrefix.setShortDescription("The prefix of the current element.");
			PropertyDescriptor _XText = new PropertyDescriptor("XText", beanClass, "getXText", null);
			_XText.setShortDescription("The text of the current element.");
			
			// The About descriptor is built first but placed last; tools receive the properties in
			// this array's order.
			return new PropertyDescriptor[] { _attrCount, _attrName, _attrNamespace, _attrPrefix, _attrValue, _buildDOM, _elementCount, _elements, _extraNameChars, _extraSpaceChars, _flags, _flushOnEOL, _flushText, _inputText, _namespaceCount, _namespaces, _offset, _prefixes, _resetText, _validate, _XChildren, _XElement, _XNamespace, _XParent, _XPath, _XPrefix, _XText, _about };
		}
		catch (IntrospectionException ie) {
			// An accessor name with no matching method in Xmlp, or a wrong signature, throws
			// IntrospectionException when its descriptor is created, which lands here.
			ie.printStackTrace();
			// Returning null makes the Introspector fall back to its own reflection over Xmlp, so
			// builder tools lose the descriptions and hidden flags set above.
			return null;
		}
	}
		
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so it can be used in field
	 * initializers and inline expressions.
	 */
	static Class classForName(String cname) {
		try {
			return Class.forName(cname);
		}
		catch (ClassNotFoundException ie) {
			throw new NoClassDefFoundError(ie.getMessage());
		}
	}
}
