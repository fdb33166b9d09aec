/*
 * Describes the Http component to JavaBeans introspection: an icon for each requested kind, and a
 * fixed list of property descriptors naming the getter and setter on that class. Each descriptor
 * carries a short description, a hidden flag for properties kept off the property sheet and, for
 * some, an enumerated editor class. The target class and every editor class are loaded by name
 * through classForName and kept in static fields, so each is loaded once and shared by all
 * instances. A descriptor built against a missing accessor aborts the whole list.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;

/**
 * Bean info for teltetix.Http. It gives bean tools the component's icons, property descriptions and
 * custom editors.
 */
public class HttpBeanInfo extends java.beans.SimpleBeanInfo {

   /**
    * Runs at every construction. The first one loads teltetix.Http by name and stores it in the
    * static httpClass, and later ones reuse it. If the class cannot be found, classForName throws
    * NoClassDefFoundError, so creating this BeanInfo fails instead of leaving beanClass null.
    */
   Class beanClass = (httpClass==null) ? ((httpClass = classForName("teltetix.Http"))) : httpClass;
   /**
    * These static caches start as null and are filled on first use by the same
    * conditional-assignment pattern as the field above. httpClass is read through beanClass, and
    * the other caches are handed to setPropertyEditorClass inside the descriptor initializers.
    */
   static Class httpClass;
   /**
    * Editor classes are named only as strings, so renaming an editor class breaks at run time, not
    * at compile time.
    */
   static Class aboutEditorClass;
   static Class httpActionEditorClass;
   static Class httpFirewallTypeEditorClass;
   static Class httpFollowRedirectsEditorClass;

   /**
    * No setup is needed beyond the beanClass field initializer, which runs before this body.
    */
   public HttpBeanInfo() {}



   /**
    * Mono requests get the same color GIFs as their color counterparts, so a tool asking for
    * either kind at a given size gets one image. Any other kind code returns null, meaning no
    * icon. Paths are resource names that SimpleBeanInfo.loadImage resolves relative to this class,
    * so img/gif16c/http.gif is looked up under the teltetix package.
    */
   public Image getIcon(int iconKind) {
      switch (iconKind) {
         case BeanInfo.ICON_COLOR_16x16:
            return loadImage("img/gif16c/http.gif");
         case BeanInfo.ICON_COLOR_32x32:
            return loadImage("img/gif32c/http.gif");
         case BeanInfo.ICON_MONO_16x16:
            return loadImage("img/gif16c/http.gif");
         case BeanInfo.ICON_MONO_32x32:
            return loadImage("img/gif32c/http.gif");
      }
      return null;
   }

   /**
    * Builds a new array on every call. Each entry is an anonymous subclass whose instance
    * initializer sets its description, hidden flag or editor right after construction. A null
    * write method, as for connected or statusLine, makes the property read-only. The indexed
    * cookieName and cookieValue entries pass null for the whole-array accessors, so only the
    * getter and setter that take an index are used. The constructors check that each named method
    * exists on beanClass with a fitting signature and throw IntrospectionException otherwise.
    */
   public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
      // One try covers the whole array, so a single bad accessor name discards every descriptor,
      // not just its own.
      try {
         // Entries run alphabetically by name, with About appended last. Adding a property means
         // naming an accessor pair that really exists on the Http class.
         return new java.beans.PropertyDescriptor[] {
/*

            Property Descriptors

*/
            new java.beans.PropertyDescriptor("accept", beanClass, "getAccept", "setAccept"){{ setShortDescription("A list of acceptable MIME types for the request."); }},
            new java.beans.PropertyDescriptor("action", beanClass, "getAction", "setAction"){{ setShortDescription("An action code for the component."); setPropertyEditorClass((httpActionEditorClass==null) ? ((httpActionEditorClass = classForName("teltetix.HttpActionPropertyEditor"))) : httpActionEditorClass); }},
            new java.beans.PropertyDescriptor("attachedFile", beanClass, "getAttachedFile", "setAttachedFile"){{ setShortDescription("A file to append to PostData if the POST or PUT methods are used."); setHidden(true); }}, 
            new java.beans.PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization"){{ setShortDescription("The Authorization string to be sent to the server."); setHidden(true); }},
            new java.beans.PropertyDescriptor("connected", beanClass, "isConnected", null){{ setShortDescription("Shows whether the component is connected."); setHidden(true); }},
            new java.beans.PropertyDescriptor("contentType", beanClass, "getContentType", "setContentType"){{ setShortDescription("Content type for posted data."); setHidden(true); }},
            new java.beans.PropertyDescriptor("cookieCount", beanClass, "getCookieCount", "setCookieCount"){{ setShortDescription("Number of cookies in the current request."); setHidden(true); }},
            new IndexedPropertyDescriptor("cookieName", beanClass, null, null, "getCookieName", "setCookieName"){{ setShortDescription("Array of cookie names."); setHidden(true); }},
            new IndexedPropertyDescriptor("cookieValue", beanClass, null, null, "getCookieValue", "setCookieValue"){{ setShortDescription("Array of cookie values."); setHidden(true); }},
            new java.beans.PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData"){{ setShortDescription("Used to send other data to firewall."); setHidden(true); setHidden(true); }},
            new java.beans.PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost"){{ setShortDescription("Name or IP address of firewall (optional)."); }},
            new java.beans.PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword"){{ setShortDescription("A password if authentication is to be used connecting through the firewall."); }},
            new java.beans.PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort"){{ setShortDescription("Port of the firewall to connect to."); }},
            new java.beans.PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType"){{ setShortDescription("Determines the type of firewall to connect through."); setPropertyEditorClass((httpFirewallTypeEditorClass==null) ? ((httpFirewallTypeEditorClass = classForName("teltetix.HttpFirewallTypePropertyEditor"))) : httpFirewallTypeEditorClass); }},
            new java.beans.PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser"){{ setShortDescription("A user name if authentication is to be used connecting through a firewall."); }},
            new java.beans.PropertyDescriptor("followRedirects", beanClass, "getFollowRedirects", "setFollowRedirects"){{ setShortDescription("Determines what happens when the server issues a redirect."); setPropertyEditorClass((httpFollowRedirectsEditorClass==null) ? ((httpFollowRedirectsEditorClass = classForName("teltetix.HttpFollowRedirectsPropertyEditor"))) : httpFollowRedirectsEditorClass); }},
            new java.beans.PropertyDescriptor("from", beanClass, "getFrom", "setFrom"){{ setShortDescription("The email address of the HTTP agent (optional)."); setHidden(true); }},
            new java.beans.PropertyDescriptor("HTTPMethod", beanClass, "getHTTPMethod", "setHTTPMethod"){{ setShortDescription("The HTTP method used for the request."); setHidden(true); }}, 
            new java.beans.PropertyDescriptor("HTTPVersion", beanClass, "getHTTPVersion", "setHTTPVersion"){{ setShortDescription("The version of HTTP used by the component."); setHidden(true); }}, 
            new java.beans.PropertyDescriptor("ifModifiedSince", beanClass, "getIfModifiedSince", "setIfModifiedSince"){{ setShortDescription("A date determining the maximum age of the desired document."); setHidden(true); }}, 
            new java.beans.PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile"){{ setShortDescription("The path to a local file for downloading.  If the file exists, it is overwritten. (optional)"); }}, 
            new java.beans.PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost"){{ setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted."); }},
            new java.beans.PropertyDescriptor("maxTransferredData", beanClass, "getMaxTransferredData", "setMaxTransferredData"){{ setShortDescription("The maximum number of bytes to store in TransferredData ."); }}, 
            new java.beans.PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders"){{ setShortDescription("Other headers as determined by the user (optional)."); setHidden(true); }},
            new java.beans.PropertyDescriptor("password", beanClass, "getPassword", "setPassword"){{ setShortDescription("A password if Basic authentication is to be used."); }},
            new java.beans.PropertyDescriptor("postData", beanClass, "getPostData", "setPostData"){{ setShortDescription("The data to post with the URL if the POST method is used."); setHidden(true); setHidden(true); }},
            new java.beans.PropertyDescriptor("pragma", beanClass, "getPragma", "setPragma"){{ setShortDescription("A browser/server specific header line (optional)."); setHidden(true); }},
            new java.beans.PropertyDescriptor("proxyAuthorization", beanClass, "getProxyAuthorization", "setProxyAuthorization"){{ setShortDescription("Similar to the Authorization property, but for proxy authorization."); setHidden(true); }}, 
            new java.beans.PropertyDescriptor("proxyPassword", beanClass, "getProxyPassword", "setProxyPassword"){{ setShortDescription("A password if Basic authentication is to be used for the proxy."); }},
            new java.beans.PropertyDescriptor("proxyPort", beanClass, "getProxyPort", "setProxyPort"){{ setShortDescription("Port for the proxy server (default 80)."); }}, 
            new java.beans.PropertyDescriptor("proxyServer", beanClass, "getProxyServer", "setProxyServer"){{ setShortDescription("Name or IP address of a proxy server (optional)."); }},
            new java.beans.PropertyDescriptor("proxyUser", beanClass, "getProxyUser", "setProxyUser"){{ setShortDescription("A user name if Basic authentication is to be used for the proxy."); }},
            new java.beans.PropertyDescriptor("referer", beanClass, "getReferer", "setReferer"){{ setShortDescription("Referer URL/document (optional)."); setHidden(true); }},
            new java.beans.PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null){{ setShortDescription("The handle of the main socket used by the component."); setHidden(true); }}, 
            new java.beans.PropertyDescriptor("statusLine", beanClass, "getStatusLine", null){{ setShortDescription("The first line of the last server response."); setHidden(true); }},
            new java.beans.PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout"){{ setShortDescription("A timeout for the component."); }}, 
            new java.beans.PropertyDescriptor("transferredData", beanClass, "getTransferredData", null){{ setShortDescription("The contents of the last transfer."); setHidden(true); setHidden(true); }},
            new java.beans.PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null){{ setShortDescription("The full set of headers as received from the server."); setHidden(true); }},
            new java.beans.PropertyDescriptor("URL", beanClass, "getURL", "setURL"){{ setShortDescription("The URL to fetch."); }}, 
            new java.beans.PropertyDescriptor("URLPath", beanClass, "getURLPath", "setURLPath"){{ setShortDescription("The path for the URL."); setHidden(true); }}, 
            new java.beans.PropertyDescriptor("URLPort", beanClass, "getURLPort", "setURLPort"){{ setShortDescription("The port for the URL."); setHidden(true); }},
            new java.beans.PropertyDescriptor("URLScheme", beanClass, "getURLScheme", "setURLScheme"){{ setShortDescription("The scheme for the URL."); setHidden(true); }}, 
            new java.beans.PropertyDescriptor("URLServer", beanClass, "getURLServer", "setURLServer"){{ setShortDescription("The server for the URL."); setHidden(true); }},
            new java.beans.PropertyDescriptor("user", beanClass, "getUser", "setUser"){{ setShortDescription("A user name if Basic authentication is to be used."); }},
            new java.beans.PropertyDescriptor("userAgent", beanClass, "getUserAgent", "setUserAgent"){{ setShortDescription("Information about the user agent (browser)."); }},

//          Special Properties
            new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout"){{ setPropertyEditorClass((aboutEditorClass==null) ? ((aboutEditorClass = classForName("teltetix.AboutPropertyEditor"))) : aboutEditorClass); }},

         };
      }
      catch (IntrospectionException e) {
         // The failure is printed to standard error instead of being rethrown, so tools see only
         // the null result.
         e.printStackTrace();
         // Returning null tells the Introspector to fall back to reflecting on the bean's own
         // methods, which loses the descriptions, hidden flags and custom editors.
         return null;
      }
   }

   /**
    * Wraps Class.forName so that callers, including field initializers and descriptor initializer
    * blocks, need no checked-exception handling. A missing class becomes a NoClassDefFoundError
    * carrying the original message. Because that is an Error, it passes through the
    * IntrospectionException catch in getPropertyDescriptors instead of turning into a null result.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) { 
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
