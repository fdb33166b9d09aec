/*
 * Gives builder tools a hand-built description of teltetix.Webform: icons chosen by kind, and a
 * fixed list of 38 property descriptors. Some of those properties are hidden, some read-only and
 * four indexed, and four are bound to custom editor classes. The Webform class and each editor
 * class are looked up by name through loadClass and kept in static fields, so later instances and
 * calls reuse them. getPropertyDescriptors builds the whole array on every call, and if any
 * accessor name fails to resolve it returns null rather than a partial list.
 */
package teltetix;

/**
 * Describes the teltetix.Webform bean to builder tools: its icons and an explicit property list.
 * Names, accessors, editors and visibility come from here rather than from automatic
 * introspection.
 */
public class WebformBeanInfo extends java.beans.SimpleBeanInfo {

	/**
	 * Resolved when each BeanInfo instance is created: the first instance loads the class by name
	 * and stores it in the static cache, and later instances read the cache. A missing class
	 * surfaces as NoClassDefFoundError from loadClass, so construction fails instead of leaving
	 * this field null.
	 */
	Class webformClass = (webformClassCache == null)?
		webformClassCache = loadClass("teltetix.Webform"):webformClassCache;

		/**
		 * Shared by all instances; stays null until the first instance is constructed.
		 */
		static Class webformClassCache;

		/**
		 * Each editor cache stays null until getPropertyDescriptors first needs that editor, then
		 * holds the loaded class for every later call and instance.
		 */
		static Class aboutPropertyEditorCache;

		static Class webformActionPropertyEditorCache;

		static Class webformEncodingPropertyEditorCache;

		static Class webformFirewallTypePropertyEditorCache;

		/**
		 * Both monochrome kinds reuse the colour images, so the two 16x16 kinds share one path and
		 * the two 32x32 kinds share another. loadImage resolves the path as a resource relative to
		 * this class's package, and yields null if the image cannot be loaded.
		 */
		public java.awt.Image getIcon(int iconKind) {
			switch (iconKind) {
				case java.beans.BeanInfo.ICON_COLOR_16x16:
					return loadImage("img/gif16c/webform.gif");
				case java.beans.BeanInfo.ICON_COLOR_32x32:
					return loadImage("img/gif32c/webform.gif");
				case java.beans.BeanInfo.ICON_MONO_16x16:
					return loadImage("img/gif16c/webform.gif");
				case java.beans.BeanInfo.ICON_MONO_32x32:
					return loadImage("img/gif32c/webform.gif");
			}
			// Any kind outside the four BeanInfo icon constants has no icon.
			return null;
		}

		/**
		 * Every descriptor binds its accessors by method name. Renaming a Webform getter or setter
		 * without updating its string here makes that constructor throw, and the method then
		 * returns null.
		 */
		public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
			try {
				java.beans.PropertyDescriptor pd0, pd1, pd2, pd3, pd4, pd5, pd6, pd7, pd8, pd9,
					pd10, pd11, pd12, pd13, pd14, pd15, pd16, pd17, pd18, pd19,
					pd20, pd21, pd22, pd23, pd24, pd25, pd26, pd27, pd28, pd29,
					pd30, pd31, pd32, pd33, pd34, pd35, pd36, pd37;
				// Created first but appended after pd37 in the returned array, so array order
				// lists About last.
				pd0 = new java.beans.PropertyDescriptor("About", webformClass, "getAbout", "setAbout");
				pd0.setPropertyEditorClass((aboutPropertyEditorCache == null) ?
					aboutPropertyEditorCache = loadClass("teltetix.AboutPropertyEditor") :
					aboutPropertyEditorCache);

				pd1 = new java.beans.PropertyDescriptor("action", webformClass, "getAction", "setAction");
				pd1.setShortDescription("An action code for the control.");
				pd1.setPropertyEditorClass((webformActionPropertyEditorCache == null) ?
					webformActionPropertyEditorCache = loadClass("teltetix.WebformActionPropertyEditor") :
					webformActionPropertyEditorCache);

				pd2 = new java.beans.PropertyDescriptor("authorization", webformClass, "getAuthorization", "setAuthorization");
				pd2.setShortDescription("The Authorization string to be sent to the server.");
				// A hidden descriptor stays in the array and its accessors still work through it,
				// but builder tools are expected to leave it off the property sheet.
				pd2.setHidden(true);

				// A null write-method name makes the property read-only; socketHandle, statusLine,
				// transferredData and transferredHeaders follow the same pattern.
				pd3 = new java.beans.PropertyDescriptor("connected", webformClass, "isConnected", null);
				pd3.setShortDescription("Shows whether the component is connected.");
				pd3.setHidden(true);

				pd4 = new java.beans.PropertyDescriptor("contentType", webformClass, "getContentType", "setContentType");
				pd4.setShortDescription("Content type for posted data.");
				pd4.setHidden(true);

				pd5 = new java.beans.PropertyDescriptor("cookieCount", webformClass, "getCookieCount", "setCookieCount");
				pd5.setShortDescription("Number of cookies in the current request.");
				pd5.setHidden(true);

				// The array getter and setter are null and only the indexed pair is named, so the
				// property is reached one element at a time through an int index, as in
				// getCookieName(int). cookieValue, formVarNames and formVarValues are built the
				// same way.
				pd6 = new java.beans.IndexedPropertyDescriptor("cookieName", webformClass, null, null, "getCookieName", "setCookieName");
				pd6.setShortDescription("Array of cookie names.");
				pd6.setHidden(true);

				pd7 = new java.beans.IndexedPropertyDescriptor("cookieValue", webformClass, null, null, "getCookieValue", "setCookieValue");
				pd7.setShortDescription("Array of cookie values.");
				pd7.setHidden(true);

				pd8 = new java.beans.PropertyDescriptor("encoding", webformClass, "getEncoding", "setEncoding");
				pd8.setShortDescription("The encoding type for the form data.");
				pd8.setPropertyEditorClass((webformEncodingPropertyEditorCache == null) ?
					webformEncodingPropertyEditorCache = loadClass("teltetix.WebformEncodingPropertyEditor") :
					webformEncodingPropertyEditorCache);

				pd9 = new java.beans.PropertyDescriptor("firewallData", webformClass, "getFirewallData", "setFirewallData");
				pd9.setShortDescription("Used to send other data to firewall.");
				pd9.setHidden(true);

				pd10 = new java.beans.PropertyDescriptor("firewallHost", webformClass, "getFirewallHost", "setFirewallHost");
				pd10.setShortDescription("Name or IP address of firewall (optional).");

				pd11 = new java.beans.PropertyDescriptor("firewallPassword", webformClass, "getFirewallPassword", "setFirewallPassword");
				pd11.setShortDescription("A password if authentication is to be used connecting through the firewall.");

				pd12 = new java.beans.PropertyDescriptor("firewallPort", webformClass, "getFirewallPort", "setFirewallPort");
				pd12.setShortDescription("Port of the firewall to connect to.");

				pd13 = new java.beans.PropertyDescriptor("firewallType", webformClass, "getFirewallType", "setFirewallType");
				pd13.setShortDescription("Determines the type of firewall to connect through.");
				pd13.setPropertyEditorClass((webformFirewallTypePropertyEditorCache == null) ?
					webformFirewallTypePropertyEditorCache = loadClass("teltetix.WebformFirewallTypePropertyEditor") :
					webformFirewallTypePropertyEditorCache);

				pd14 = new java.beans.PropertyDescriptor("firewallUser", webformClass, "getFirewallUser", "setFirewallUser");
				pd14.setShortDescription("A user name if authentication is to be used connecting through a firewall.");

				pd15 = new java.beans.PropertyDescriptor("formVarCount", webformClass, "getFormVarCount", "setFormVarCount");
				pd15.setShortDescription("Number of form variables for the current request.");
				pd15.setHidden(true);

				pd16 = new java.beans.IndexedPropertyDescriptor("formVarNames", webformClass, null, null, "getFormVarNames", "setFormVarNames");
				pd16.setShortDescription("Array of form variable names for the current request.");
				pd16.setHidden(true);

				pd17 = new java.beans.IndexedPropertyDescriptor("formVarValues", webformClass, null, null, "getFormVarValues", "setFormVarValues");
				pd17.setShortDescription("Array of form variable values for the current request.");
				pd17.setHidden(true);

				pd18 = new java.beans.PropertyDescriptor("from", webformClass, "getFrom", "setFrom");
				pd18.setShortDescription("The email address of the HTTP agent (optional).");
				pd18.setHidden(true);

				pd19 = new java.beans.PropertyDescriptor("localFile", webformClass, "getLocalFile", "setLocalFile");
				pd19.setShortDescription("The path to a local file for downloading.  If the file exists, it is overwritten. (optional)");

				pd20 = new java.beans.PropertyDescriptor("localHost", webformClass, "getLocalHost", "setLocalHost");
				pd20.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

				pd21 = new java.beans.PropertyDescriptor("maxTransferredData", webformClass, "getMaxTransferredData", "setMaxTransferredData");
				pd21.setShortDescription("The maximum number of bytes to store in TransferredData .");

				pd22 = new java.beans.PropertyDescriptor("otherHeaders", webformClass, "getOtherHeaders", "setOtherHeaders");
				pd22.setShortDescription("Other headers as determined by the user (optional).");
				pd22.setHidden(true);

				pd23 = new java.beans.PropertyDescriptor("password", webformClass, "getPassword", "setPassword");
				pd23.setShortDescription("A password if Basic authentication is to be used.");

				pd24 = new java.beans.PropertyDescriptor("proxyAuthorization", webformClass, "getProxyAuthorization", "setProxyAuthorization");
				pd24.setShortDescription("Similar to the Authorization property, but for proxy authorization.");
				pd24.setHidden(true);

				pd25 = new java.beans.PropertyDescriptor("proxyPassword", webformClass, "getProxyPassword", "setProxyPassword");
				pd25.setShortDescription("A password if Basic authentication is to be used for the proxy.");

				pd26 = new java.beans.PropertyDescriptor("proxyPort", webformClass, "getProxyPort", "setProxyPort");
				pd26.setShortDescription("Port for the proxy server (default 80).");

				pd27 = new java.beans.PropertyDescriptor("proxyServer", webformClass, "getProxyServer", "setProxyServer");
				pd27.setShortDescription("Name or IP address of a proxy server (optional).");

				pd28 = new java.beans.PropertyDescriptor("proxyUser", webformClass, "getProxyUser", "setProxyUser");
				pd28.setShortDescription("A user name if Basic authentication is to be used for the proxy.");

				pd29 = new java.beans.PropertyDescriptor("referer", webformClass, "getReferer", "setReferer");
				pd29.setShortDescription("Referer URL/document (optional).");
				pd29.setHidden(true);

				pd30 = new java.beans.PropertyDescriptor("socketHandle", webformClass, "getSocketHandle", null);
				pd30.setShortDescription("The handle of the main socket used by the component.");
				pd30.setHidden(true);

				pd31 = new java.beans.PropertyDescriptor("statusLine", webformClass, "getStatusLine", null);
				pd31.setShortDescription("The first line of the last server response.");
				pd31.setHidden(true);

				pd32 = new java.beans.PropertyDescriptor("timeout", webformClass, "getTimeout", "setTimeout");
				pd32.setShortDescription("A timeout for the component.");

				pd33 = new java.beans.PropertyDescriptor("transferredData", webformClass, "getTransferredData", null);
				pd33.setShortDescription("The contents of the last transfer.");
				pd33.setHidden(true);

				pd34 = new java.beans.PropertyDescriptor("transferredHeaders", webformClass, "getTransferredHeaders", null);
				pd34.setShortDescription("The full set of headers as received from the server.");
				pd34.setHidden(true);

				pd35 = new java.beans.PropertyDescriptor("URL", webformClass, "getURL", "setURL");
				pd35.setShortDescription("The URL to post information to.");

				pd36 = new java.beans.PropertyDescriptor("user", webformClass, "getUser", "setUser");
				pd36.setShortDescription("A user name if Basic authentication is to be used.");

				pd37 = new java.beans.PropertyDescriptor("userAgent", webformClass, "getUserAgent", "setUserAgent");
				pd37.setShortDescription("Information about the user agent (browser).");

				// The returned array holds all 38 descriptors, pd1 through pd37 in order, then
				// pd0.
				return new java.beans.PropertyDescriptor[] {pd1, pd2, pd3, pd4, pd5, pd6, pd7, pd8, pd9, pd10,
					pd11, pd12, pd13, pd14, pd15, pd16, pd17, pd18, pd19, pd20,
					pd21, pd22, pd23, pd24, pd25, pd26, pd27, pd28, pd29, pd30,
					pd31, pd32, pd33, pd34, pd35, pd36, pd37, pd0};
			} catch (java.beans.IntrospectionException e) {
				// Returning null makes the Introspector fall back to automatic analysis of
				// Webform. A single bad method name therefore drops every customisation above,
				// including hidden flags, descriptions and editors.
				e.printStackTrace();
				return null;
			}
		}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * field initializer and the expressions in getPropertyDescriptors can call it without a throws
	 * clause. That error is not an IntrospectionException, so it passes through the catch above
	 * and out of getPropertyDescriptors.
	 */
	static Class loadClass(String s) {
		try {
			// The single-argument forName uses the class loader that loaded this BeanInfo class.
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
