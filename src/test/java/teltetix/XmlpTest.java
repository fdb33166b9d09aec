/*
 * Drives Xmlp through strings and a file holding one small namespaced document, then checks the
 * events a proxy listener records and the node tree reached through XPath-style paths. JUnit
 * builds a new instance per test, so each test starts with a fresh Xmlp and event list. Failing
 * input is checked by the code on the TelteTixException that input or setXPath throws.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.Introspector;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlpTest {
  private static final String DOC = "<?xml version=\"1.0\"?>\n<a:root xmlns:a=\"urn:a\">"
      + "<!-- note --><item id=\"1\" a:kind=\"x\">one</item><item id=\"2\">two</item></a:root>";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final Xmlp xmlp = new Xmlp();
  private final List<String> events = new ArrayList<String>();

  /** Records each event as "name:detail". */
  private void listen() throws Exception {
    // A dynamic proxy serves every listener method, so one lambda records all event types, using
    // the method name, such as startElement or comment, as the prefix.
    xmlp.addXmlpEventListener((XmlpEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { XmlpEventListener.class }, (p, m, a) -> {
          Object e = a[0];
          String d = e instanceof XmlpStartElementEvent ? ((XmlpStartElementEvent) e).QName
              : e instanceof XmlpCharactersEvent ? new String(((XmlpCharactersEvent) e).text, StandardCharsets.UTF_8)
              : e instanceof XmlpCommentEvent ? ((XmlpCommentEvent) e).text
              : e instanceof XmlpErrorEvent ? String.valueOf(((XmlpErrorEvent) e).errorCode) : "";
          events.add(m.getName() + ":" + d);
          return null;
        }));
  }

  /**
   * The comment keeps its surrounding spaces, and a path may omit the a: prefix, as /root matches
   * a:root.
   */
  private void checkTree() throws Exception {
    assertTrue(events.contains("startElement:a:root"));
    assertTrue(events.contains("startElement:item"));
    assertTrue(events.contains("characters:one"));
    assertTrue(events.contains("comment: note "));
    xmlp.setXPath("/a:root");
    assertEquals(2, xmlp.getXChildren());
    assertEquals("a", xmlp.getXPrefix());
    // A [2] step picks the second child by one-based position, here the item with id 2, while
    // getXPath reports the full prefixed path.
    xmlp.setXPath("/root/[2]");
    assertEquals("item", xmlp.getXElement());
    assertEquals("two", xmlp.getXText());
    assertEquals("/a:root/item", xmlp.getXPath());
    xmlp.setXPath("/root/item");
    assertEquals("one", xmlp.getXText());
    assertEquals("a:root", xmlp.getXParent());
    // The first item has id and a:kind, so attribute indexes start at 1 and index 2 is kind, bound
    // to urn:a.
    assertEquals(2, xmlp.getAttrCount());
    assertEquals("kind", xmlp.getAttrName(2));
    assertEquals("urn:a", xmlp.getAttrNamespace(2));
    assertEquals("x", xmlp.getAttrValue(2));
    assertEquals("1", xmlp.attr("id"));
  }

  @Test
  public void parsesAStringWithEventsAndWalksTheTree() throws Exception {
    listen();
    xmlp.setInputText(DOC);
    xmlp.flush();
    checkTree();
    assertEquals(1, Introspector.getBeanInfo(Xmlp.class).getEventSetDescriptors().length);
  }

  @Test
  public void parsesAFile() throws Exception {
    File f = tmp.newFile("doc.xml");
    Files.write(f.toPath(), DOC.getBytes(StandardCharsets.UTF_8));
    listen();
    xmlp.parseFile(f.getPath());
    xmlp.flush();
    assertTrue(events.contains("startElement:a:root"));
    assertTrue(events.contains("comment: note "));
    xmlp.setXPath("/root/[2]");
    assertEquals("two", xmlp.getXText());
  }

  @Test
  public void malformedDocumentReportsAnError() throws Exception {
    try {
      xmlp.input("<root><item></root>");
      fail("mismatched end tag accepted");
    } catch (TelteTixException e) {
      // Both a mismatched end tag and an end tag with no open element must throw with code 201.
      assertEquals(201, e.getCode());
    }
  }

  @Test
  public void anEndTagBeforeAnyStartTagReportsAnError() throws Exception {
    try {
      xmlp.input("</root>");
      fail("end tag without start tag accepted");
    } catch (TelteTixException e) {
      assertEquals(201, e.getCode());
    }
  }

  @Test
  public void aLateNamespaceDeclarationAndASpacedEndTagAreValid() throws Exception {
    listen();
    xmlp.input("<r><a x:k=\"v\" xmlns:x=\"urn:x\"></a ></r>");
    xmlp.flush();
    // The prefix x is used before its xmlns:x declaration in the same tag, which must raise no
    // error event with code 203, and the attribute still resolves to urn:x.
    assertTrue(!events.contains("error:203"));
    xmlp.setXPath("/r/a");
    assertEquals("urn:x", xmlp.getAttrNamespace(1));
  }

  @Test
  public void aDocumentWithoutNamespacesIsNoError() throws Exception {
    xmlp.setFlags(2);
    xmlp.input("<catalog><book id=\"1\">A</book></catalog>");
    xmlp.setXPath("/catalog/book");
    assertEquals("A", xmlp.getXText());
  }

  @Test
  public void namespaceOfANodeIsKeptAfterTheParse() throws Exception {
    xmlp.input("<x:a xmlns:x=\"urn:one\"><b/></x:a>");
    xmlp.setXPath("/a");
    assertEquals("urn:one", xmlp.getXNamespace());
  }

  @Test
  public void predefinedEntitiesAndCharacterReferencesAreReplaced() throws Exception {
    listen();
    xmlp.input("<a t=\"x&amp;&#x79;\">a&lt;b&amp;c&#233;&nbsp;</a>");
    assertTrue(events.contains("characters:<b"));
    xmlp.setXPath("/a");
    // Only the predefined entities and numeric references are replaced: &#233; becomes é, while
    // &nbsp; stays as written.
    assertEquals("a<b&c\u00e9&nbsp;", xmlp.getXText());
    assertEquals("x&y", xmlp.attr("t"));
  }

  @Test
  public void anAttributeTheElementLacksIsEmpty() throws Exception {
    xmlp.input("<a t=\"1\"/>");
    // An attribute the element lacks yields an empty string instead of throwing.
    assertEquals("", xmlp.attr("u"));
  }

  @Test
  public void anXPathIndexPastTheChildrenIsAnInvalidPath() throws Exception {
    xmlp.input("<a><b/></a>");
    try {
      xmlp.setXPath("/a/[2]");
      fail("went to a second child of one");
    } catch (TelteTixException e) {
      // a has one child, so position 2 is past the end and setXPath throws code 207.
      assertEquals(207, e.getCode());
    }
  }
}
