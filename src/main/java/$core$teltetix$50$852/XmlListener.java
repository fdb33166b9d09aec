/*
 * Declares the callbacks an implementer receives during XML parsing: element start and end with
 * local name, qualified name, namespace and an include flag, prefix mapping scope, character data
 * as bytes, comments, whitespace, entities, processing instructions, special sections, meta text
 * and errors.
 */
package $core$teltetix$50$852;

public interface XmlListener {
	public void fireCharacters(byte[] data);

	public void fireComment(String comment);

	public void fireEndElement(String localname, String qname, String namespace, boolean include);

	public void fireEndPrefixMapping(String prefix);

	public void fireError(int errorCode, String description);

	public void fireEvalEntity(String name, String[] value);

	public void fireIgnorableWhitespace(String data);

	public void fireMeta(String text);

	public void firePI(String name);

	public void fireSpecialSection(String token, String content);

	public void fireStartElement(String localname, String qname, String namespace, boolean include);

	public void fireStartPrefixMapping(String prefix, String namespace);
}
