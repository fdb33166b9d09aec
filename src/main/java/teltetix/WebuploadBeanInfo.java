/*
 * Describes the Webupload bean to JavaBeans introspection and GUI builders. getIcon supplies
 * palette images, and getPropertyDescriptors binds each property name to explicitly named getter
 * and setter methods on Webupload. Each descriptor gets a short description, a hidden flag for
 * properties kept off the default property sheet, and a custom editor for About, action and
 * firewallType. The bean class and the editor classes are resolved by name through classForName
 * and cached in static fields, so later lookups reuse the first result. A missing editor class
 * surfaces as NoClassDefFoundError, while a missing accessor method makes the whole descriptor
 * list null.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class WebuploadBeanInfo extends SimpleBeanInfo
{
	/**
	 * Set when each BeanInfo instance is created. Class.forName runs only while the shared
	 * webuploadClass cache is still null, and a missing teltetix.Webupload throws
	 * NoClassDefFoundError from the constructor.
	 */
	Class beanClass = (webuploadClass == null ? (webuploadClass = classForName("teltetix.Webupload")) : webuploadClass);

	/**
	 * Lazy caches filled by the conditional expressions in the initializer above and in
	 * getPropertyDescriptors; null means the class has not been looked up yet.
	 */
	static Class webuploadClass;
	static Class aboutPropertyEditorClass;
	static Class webuploadActionPropertyEditorClass;
	static Class webuploadFirewallTypePropertyEditorClass;

	/**
	 * Both monochrome kinds reuse the colour GIFs of the same size. SimpleBeanInfo.loadImage
	 * resolves the path as a resource relative to this class and yields null if it cannot be
	 * loaded; any other iconKind also yields null, which tells the tool there is no icon.
	 */
	public Image getIcon(int iconKind)
	{
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16: return loadImage("img/gif16c/webupload.gif");
			case BeanInfo.ICON_COLOR_32x32: return loadImage("img/gif32c/webupload.gif");
			case BeanInfo.ICON_MONO_16x16: return loadImage("img/gif16c/webupload.gif");
			case BeanInfo.ICON_MONO_32x32: return loadImage("img/gif32c/webupload.gif");
		}
		return null;
	}

	/**
	 * Each PropertyDescriptor constructor looks up the named methods on beanClass and throws
	 * IntrospectionException if one is absent or has the wrong signature. Renaming an accessor in
	 * Webupload without changing its string here therefore loses every descriptor, not just one. A
	 * null write method makes the property read-only, as for connected, socketHandle, statusLine,
	 * transferredData and transferredHeaders.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{	

			// About is created first but placed last in the returned array; the array order, not
			// the construction order, is what tools display.
			PropertyDescriptor pdAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			// classForName throws NoClassDefFoundError, which is an Error, so a missing editor
			// class is not caught by the IntrospectionException handler below and propagates to
			// the caller.
			pdAbout.setPropertyEditorClass(aboutPropertyEditorClass == null ? (aboutPropertyEditorClass = classForName("teltetix.AboutPropertyEditor")) : aboutPropertyEditorClass);
			PropertyDescriptor pdaction = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
			pdaction.setShortDescription("An action code for the control.");
			// The action editor class is looked up and cached the same way as the About editor.
			pdaction.setPropertyEditorClass(webuploadActionPropertyEditorClass == null ? (webuploadActionPropertyEditorClass = classForName("teltetix.WebuploadActionPropertyEditor")) : webuploadActionPropertyEditorClass);
			PropertyDescriptor pdAuthorization = new PropertyDescriptor("authorization", beanClass, "getAuthorization", "setAuthorization");
			pdAuthorization.setShortDescription("The Authorization string to be sent to the server.");
			// Hidden properties stay reachable from code but are left off builder property sheets.
			pdAuthorization.setHidden(true);
			// The boolean getter uses the is-prefix form and no setter is given, so builders treat
			// connected as read-only.
			PropertyDescriptor pdConnected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
			pdConnected.setShortDescription("Shows whether the component is connected.");
			pdConnected.setHidden(true);
			PropertyDescriptor pdCookieCount = new PropertyDescriptor("cookieCount", beanClass, "getCookieCount", "setCookieCount");
			pdCookieCount.setShortDescription("Number of cookies in the current request.");
			pdCookieCount.setHidden(true);
			// Indexed-only descriptor: the array getter and setter are null, so access goes by
			// index through getCookieName(int) and setCookieName(int, value). The same pattern is
			// used for cookieValue, fileNames, fileVarNames, formVarNames and formVarValues.
			IndexedPropertyDescriptor pdCookieName = new IndexedPropertyDescriptor("cookieName", beanClass, null, null, "getCookieName", "setCookieName");
			pdCookieName.setShortDescription("Array of cookie names.");
			pdCookieName.setHidden(true);
			IndexedPropertyDescriptor pdCookieValue = new IndexedPropertyDescriptor("cookieValue", beanClass, null, null, "getCookieValue", "setCookieValue");
			pdCookieValue.setShortDescription("Array of cookie values.");
			pdCookieValue.setHidden(true);

			PropertyDescriptor pdFileCount = new PropertyDescriptor("fileCount", beanClass, "getFileCount", "setFileCount");
			pdFileCount.setShortDescription("The number of files posted to the ASP page.");
			IndexedPropertyDescriptor pdFileNames = new IndexedPropertyDescriptor("fileNames", beanClass, null, null, "getFileNames", "setFileNames");
			pdFileNames.setShortDescription("The paths of the uploaded files.");
			pdFileNames.setHidden(true);
			IndexedPropertyDescriptor pdFileVarNames = new IndexedPropertyDescriptor("fileVarNames", beanClass, null, null, "getFileVarNames", "setFileVarNames");
			pdFileVarNames.setShortDescription("Names of form variables corresponding to the posted files.");
			pdFileVarNames.setHidden(true);
			PropertyDescriptor pdFirewallData = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
			pdFirewallData.setShortDescription("Used to send other data to firewall.");
			pdFirewallData.setHidden(true);
			pdFirewallData.setHidden(true);
			PropertyDescriptor pdFirewallHost = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
			pdFirewallHost.setShortDescription("Name or IP address of firewall (optional).");
			PropertyDescriptor pdFirewallPassword = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
			pdFirewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
			PropertyDescriptor pdFirewallPort = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
			pdFirewallPort.setShortDescription("Port of the firewall to connect to.");
			PropertyDescriptor pdFirewallType = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
			pdFirewallType.setShortDescription("Determines the type of firewall to connect through.");
			// WebuploadFirewallTypePropertyEditor lets builders edit this int property as one of
			// the fw* names instead of a raw number.
			pdFirewallType.setPropertyEditorClass(webuploadFirewallTypePropertyEditorClass == null ? (webuploadFirewallTypePropertyEditorClass = classForName("teltetix.WebuploadFirewallTypePropertyEditor")) : webuploadFirewallTypePropertyEditorClass);
			PropertyDescriptor pdFirewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
			pdFirewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
			PropertyDescriptor pdFormVarCount = new PropertyDescriptor("formVarCount", beanClass, "getFormVarCount", "setFormVarCount");
			pdFormVarCount.setShortDescription("Number of form variables for the current request.");
			pdFormVarCount.setHidden(true);
			IndexedPropertyDescriptor pdFormVarNames = new IndexedPropertyDescriptor("formVarNames", beanClass, null, null, "getFormVarNames", "setFormVarNames");
			pdFormVarNames.setShortDescription("Array of form variable names for the current request.");
			pdFormVarNames.setHidden(true);
			IndexedPropertyDescriptor pdFormVarValues = new IndexedPropertyDescriptor("formVarValues", beanClass, null, null, "getFormVarValues", "setFormVarValues");
			pdFormVarValues.setShortDescription("Array of form variable values for the current request.");
			pdFormVarValues.setHidden(true);
			PropertyDescriptor pdFrom = new PropertyDescriptor("from", beanClass, "getFrom", "setFrom");
			pdFrom.setShortDescription("The email address of the HTTP agent (optional).");
			pdFrom.setHidden(true);
			PropertyDescriptor pdLocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
			pdLocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
			PropertyDescriptor pdMaxTransferredData = new PropertyDescriptor("maxTransferredData", beanClass, "getMaxTransferredData", "setMaxTransferredData");
			pdMaxTransferredData.setShortDescription("The maximum number of bytes to store in TransferredData .");
			PropertyDescriptor pdOtherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
			pdOtherHeaders.setShortDescription("Other headers as determined by the user (optional).");
			pdOtherHeaders.setHidden(true);
			PropertyDescriptor pdPassword = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
			pdPassword.setShortDescription("A password if Basic authentication is to be used.");
			PropertyDescriptor pdProxyAuthorization = new PropertyDescriptor("proxyAuthorization", beanClass, "getProxyAuthorization", "setProxyAuthorization");
			pdProxyAuthorization.setShortDescription("Similar to the Authorization property, but for proxy authorization.");
			pdProxyAuthorization.setHidden(true);
			PropertyDescriptor pdProxyPassword = new PropertyDescriptor("proxyPassword", beanClass, "getProxyPassword", "setProxyPassword");
			pdProxyPassword.setShortDescription("A password if Basic authentication is to be used for the proxy.");
			PropertyDescriptor pdProxyPort = new PropertyDescriptor("proxyPort", beanClass, "getProxyPort", "setProxyPort");
			pdProxyPort.setShortDescription("Port for the proxy server (default 80).");
			PropertyDescriptor pdProxyServer = new PropertyDescriptor("proxyServer", beanClass, "getProxyServer", "setProxyServer");
			pdProxyServer.setShortDescription("Name or IP address of a proxy server (optional).");
			PropertyDescriptor pdProxyUser = new PropertyDescriptor("proxyUser", beanClass, "getProxyUser", "setProxyUser");
			pdProxyUser.setShortDescription("A user name if Basic authentication is to be used for the proxy.");
			PropertyDescriptor pdReferer = new PropertyDescriptor("referer", beanClass, "getReferer", "setReferer");
			pdReferer.setShortDescription("Referer URL/document (optional).");
			pdReferer.setHidden(true);
			PropertyDescriptor pdSocketHandle = new PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null);
			pdSocketHandle.setShortDescription("The handle of the main socket used by the component.");
			pdSocketHandle.setHidden(true);
			PropertyDescriptor pdStatusLine = new PropertyDescriptor("statusLine", beanClass, "getStatusLine", null);
			pdStatusLine.setShortDescription("The first line of the last server response.");
			pdStatusLine.setHidden(true);
			PropertyDescriptor pdTimeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
			pdTimeout.setShortDescription("A timeout for the component.");
			PropertyDescriptor pdTransferredData = new PropertyDescriptor("transferredData", beanClass, "getTransferredData", null);
			pdTransferredData.setShortDescription("The contents of the last transfer.");
			pdTransferredData.setHidden(true);
			pdTransferredData.setHidden(true);
			PropertyDescriptor pdTransferredHeaders = new PropertyDescriptor("transferredHeaders", beanClass, "getTransferredHeaders", null);
			pdTransferredHeaders.setShortDescription("The full set of headers as received from the server.");
			pdTransferredHeaders.setHidden(true);
			PropertyDescriptor pdURL = new PropertyDescriptor("URL", beanClass, "getURL", "setURL");
			pdURL.setShortDescription("The URL to post information to.");
			PropertyDescriptor pdUser = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
			pdUser.setShortDescription("A user name if Basic authentication is to be used.");
			PropertyDescriptor pdUserAgent = new PropertyDescriptor("userAgent", beanClass, "getUserAgent", "setUserAgent");
			pdUserAgent.setShortDescription("Information about the user agent (browser).");

			// Only descriptors placed in this array are reported to introspection, so a descriptor
			// built above but left out here would simply not appear.
			PropertyDescriptor rv[] = {pdaction,pdAuthorization,pdConnected,pdCookieCount,pdCookieName,pdCookieValue,pdFileCount,pdFileNames,pdFileVarNames,pdFirewallData,pdFirewallHost,pdFirewallPassword,pdFirewallPort,pdFirewallType,pdFirewallUser,pdFormVarCount,pdFormVarNames,pdFormVarValues,pdFrom,pdLocalHost,pdMaxTransferredData,pdOtherHeaders,pdPassword,pdProxyAuthorization,pdProxyPassword,pdProxyPort,pdProxyServer,pdProxyUser,pdReferer,pdSocketHandle,pdStatusLine,pdTimeout,pdTransferredData,pdTransferredHeaders,pdURL,pdUser,pdUserAgent,pdAbout};
			return rv;
		}
		catch (IntrospectionException ex) 
		{
			// A null return from getPropertyDescriptors makes the Introspector fall back to
			// reflection for Webupload's properties. The descriptions, hidden flags and editors
			// are lost, but the bean still loads.
			ex.printStackTrace(); 
			return null;
		}

	}

	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * same message, so the lookup can be used inside field initializers and conditional
	 * expressions.
	 */
	static Class classForName(String name)
	{
		try { return Class.forName(name); }
		catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
	}
}
