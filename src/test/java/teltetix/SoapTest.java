/*
 * Tests the Soap bean against the SOAP endpoint of HttpTestServer, which records the SOAPAction
 * header and the request body it receives. setUp starts a fresh server for each test and points
 * the bean at its /soap path, with method Add in namespace urn:calc. Each test adds parameters,
 * calls sendRequest and checks either the parsed result or the fault. tearDown stops the server.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.Introspector;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Soap against the small SOAP endpoint of HttpTestServer on 127.0.0.1. */
public class SoapTest {
  private HttpTestServer peer;
  private final Soap soap = new Soap();

  @Before
  public void setUp() throws Exception {
    peer = new HttpTestServer();
    soap.setTimeout(20);
    soap.setURL(peer.url("/soap"));
    soap.setMethod("Add");
    soap.setMethodURI("urn:calc");
  }

  @After
  public void tearDown() {
    peer.stop();
  }

  @Test
  public void callsAMethodAndReadsReturnValueAndOutParameters() throws Exception {
    soap.addParam("a", "2");
    soap.addParam("b", "3");
    soap.sendRequest();
    // The SOAPAction is the method URI and the method name joined by #.
    assertEquals("urn:calc#Add", peer.soapAction);
    assertTrue(peer.bodyText().contains("<m:Add xmlns:m=\"urn:calc\"><a>2</a><b>3</b></m:Add>"));
    // With a=2 and b=3 the endpoint returns 5; the out parameters are numbered from 1, with carry
    // as the first name and ok as the second value.
    assertEquals("5", soap.getReturnValue());
    assertEquals(2, soap.getParamCount());
    assertEquals("carry", soap.getParamName(1));
    assertEquals("ok", soap.getParamValue(2));
    assertEquals(1, Introspector.getBeanInfo(Soap.class).getEventSetDescriptors().length);
  }

  @Test
  public void aFaultIsReportedAsAFault() throws Exception {
    soap.addParam("a", "1");
    soap.addParam("b", "3");
    try {
      soap.sendRequest();
      fail("fault accepted");
    } catch (TelteTixException e) {
      // The endpoint answers 1 and 3 with a fault; sendRequest throws with code 173, and the fault
      // code and text can still be read afterwards.
      assertEquals(173, e.getCode());
    }
    assertEquals("SOAP-ENV:Client", soap.getFaultCode());
    assertEquals("bad input", soap.getFaultString());
  }

  @Test
  public void aUtf8ReturnValueIsDecoded() throws Exception {
    peer.server.createContext("/greet", x -> {
      // The body is UTF-8 and no Content-Type is sent, so the test expects the bean to decode by
      // XML's default of UTF-8; ü and ß take two bytes each, so Grüße is 5 characters in 7 bytes.
      byte[] b = ("<?xml version=\"1.0\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
          + "<m:GreetResponse xmlns:m=\"urn:calc\"><r>Gr\u00fc\u00dfe</r></m:GreetResponse></S:Body></S:Envelope>")
          .getBytes(StandardCharsets.UTF_8);
      // The byte count, not the character count, is sent as the Content-Length.
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    soap.setURL(peer.url("/greet"));
    soap.sendRequest();
    assertEquals("Gr\u00fc\u00dfe", soap.getReturnValue());
  }
}
