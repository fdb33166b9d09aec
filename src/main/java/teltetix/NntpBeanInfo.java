/*
 * Describes the teltetix.Nntp bean to builder tools. getIcon maps the four standard icon kinds to
 * two GIF resources. getPropertyDescriptors builds one descriptor per Nntp property from explicit
 * getter and setter names, and adds short descriptions, hidden flags and custom editors for the
 * About, action and firewallType properties. The Nntp class and each editor class are loaded
 * lazily through classForName and cached in static fields, so instances after the first reuse
 * them. A class that fails to load surfaces as NoClassDefFoundError, while a missing accessor
 * makes getPropertyDescriptors return null.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for teltetix.Nntp. Builder tools read the icons and property descriptors below instead
 * of reflecting over the Nntp class directly.
 */
public class NntpBeanInfo extends SimpleBeanInfo {
	/**
	 * Looked up per instance but cached in the static nntpClass, so later instances reuse the
	 * loaded Class. If teltetix.Nntp cannot be loaded, constructing this BeanInfo throws
	 * NoClassDefFoundError.
	 */
	Class<?> beanClass = (nntpClass == null) ? (nntpClass = classForName("teltetix.Nntp")) : nntpClass;
	static Class<?> nntpClass;
	/**
	 * Editor classes cached across all instances. Each is loaded by classForName the first time
	 * getPropertyDescriptors needs it, so a missing editor class only fails at that call, not when
	 * the BeanInfo is constructed.
	 */
	static Class<?> aboutPropertyEditorClass;
	static Class<?> nntpActionPropertyEditorClass;
	static Class<?> nntpFirewallTypePropertyEditorClass;

	/**
	 * Returns null for any iconType other than the four BeanInfo constants, which builder tools
	 * read as no icon available.
	 */
	public Image getIcon(int iconType) {
		switch (iconType) {
		// SimpleBeanInfo.loadImage resolves these paths as resources relative to this class's
		// package, so the GIFs must be found under teltetix/img on the classpath; a resource that
		// cannot be loaded yields null.
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("img/gif16c/nntp.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("img/gif32c/nntp.gif");
		// Monochrome requests get the same color GIF as the matching color size.
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("img/gif16c/nntp.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("img/gif32c/nntp.gif");
		default:
			return null;
		}
	}

	/**
	 * Builds the full descriptor set in one pass. Any IntrospectionException, such as an accessor
	 * named below that is missing from beanClass or has the wrong signature, aborts the whole set
	 * rather than dropping just that property.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Each descriptor names its accessors explicitly instead of deriving them from the
			// property name. A null setter makes the property read-only, and a null getter makes
			// it write-only.
			PropertyDescriptor about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			// Same lazy cache pattern as beanClass: the first call loads the editor class, and
			// later calls and later instances reuse the static field.
			about.setPropertyEditorClass((aboutPropertyEditorClass == null) ? (aboutPropertyEditorClass = classForName("teltetix.AboutPropertyEditor")) : aboutPropertyEditorClass);
		  // Custom editor classes are attached only here, on About and on firewallType; every
		  // other property is left to the builder's default editor for its type.
		  PropertyDescriptor action = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
			action.setShortDescription("An action code for the component.");
			action.setPropertyEditorClass((nntpActionPropertyEditorClass == null) ? (nntpActionPropertyEditorClass = classForName("teltetix.NntpActionPropertyEditor")) : nntpActionPropertyEditorClass);
		  // Read-only because no setter is named, so builders can show the value but not edit it.
		  // articleHeaders, connected, firstArticle, lastArticle, lastReply and socketHandle are
		  // built the same way.
		  PropertyDescriptor articleCount = new PropertyDescriptor("articleCount", beanClass, "getArticleCount", null);
			articleCount.setShortDescription("The estimated number of articles in CurrentGroup .");
		  PropertyDescriptor articleHeaders = new PropertyDescriptor("articleHeaders", beanClass, "getArticleHeaders", null);
			articleHeaders.setShortDescription("The full headers of the article as retrieved from the server.");
		  PropertyDescriptor articleText = new PropertyDescriptor("articleText", beanClass, "getArticleText", "setArticleText");
			articleText.setShortDescription("The full text of the article (without the headers).");
			// Hidden descriptors stay in the returned array and can still be set from code, but
			// builders normally leave them out of the property sheet.
			articleText.setHidden(true);
		  PropertyDescriptor attachedFile = new PropertyDescriptor("attachedFile", beanClass, "getAttachedFile", "setAttachedFile");
			attachedFile.setShortDescription("A file name which contents to append to ArticleText when posting articles.");
			attachedFile.setHidden(true);
		  PropertyDescriptor checkDate = new PropertyDescriptor("checkDate", beanClass, "getCheckDate", "setCheckDate");
			checkDate.setShortDescription("The date (format YYMMDD HHMMSS) since when to check for creation of new groups.");
			checkDate.setHidden(true);
		  // Write-only: no getter is named, so command can be set but not read back as a bean
		  // property.
		  PropertyDescriptor command = new PropertyDescriptor("command", beanClass, null, "setCommand");
			command.setShortDescription("Can be used to send additional commands directly to the NNTP server.");
			command.setHidden(true);
		  // Boolean property, so its getter is named isConnected rather than getConnected.
		  PropertyDescriptor connected = new PropertyDescriptor("connected", beanClass, "isConnected", null);
			connected.setShortDescription("Shows whether the component is connected.");
			connected.setHidden(true);
		  PropertyDescriptor currentArticle = new PropertyDescriptor("currentArticle", beanClass, "getCurrentArticle", "setCurrentArticle");
			currentArticle.setShortDescription("The number or message-id of the current article.");
		  PropertyDescriptor currentGroup = new PropertyDescriptor("currentGroup", beanClass, "getCurrentGroup", "setCurrentGroup");
			currentGroup.setShortDescription("The name of the current group (action property).");
        PropertyDescriptor firewallData = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
			firewallData.setShortDescription("Used to send other data to firewall.");
			firewallData.setHidden(true);
			firewallData.setHidden(true);
		  PropertyDescriptor firewallHost = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
			firewallHost.setShortDescription("Name or IP address of firewall (optional).");
          PropertyDescriptor firewallPassword = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
			firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
		  PropertyDescriptor firewallPort = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
			firewallPort.setShortDescription("Port of the firewall to connect to.");
		  PropertyDescriptor firewallType = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
			firewallType.setShortDescription("Determines the type of firewall to connect through.");
			// This editor maps the integer codes 0 to 3 to the names fwNone, fwTunnel, fwSOCKS4
			// and fwSOCKS5, the same values Pop declares for its firewall constants.
			firewallType.setPropertyEditorClass((nntpFirewallTypePropertyEditorClass == null) ? (nntpFirewallTypePropertyEditorClass = classForName("teltetix.NntpFirewallTypePropertyEditor")) : nntpFirewallTypePropertyEditorClass);
		  PropertyDescriptor firewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
			firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
		  PropertyDescriptor firstArticle = new PropertyDescriptor("firstArticle", beanClass, "getFirstArticle", null);
			firstArticle.setShortDescription("The number of the first article in CurrentGroup.");
		  PropertyDescriptor from = new PropertyDescriptor("from", beanClass, "getFrom", "setFrom");
			from.setShortDescription("The email address of the author (for posting articles).");
			from.setHidden(true);
		  PropertyDescriptor lastArticle = new PropertyDescriptor("lastArticle", beanClass, "getLastArticle", null);
			lastArticle.setShortDescription("The number of the last article in CurrentGroup .");
		  PropertyDescriptor lastReply = new PropertyDescriptor("lastReply", beanClass, "getLastReply", null);
			lastReply.setShortDescription("The last reply from the server.");
		  PropertyDescriptor localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
			localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
		  PropertyDescriptor maxHeaderLength = new PropertyDescriptor("maxHeaderLength", beanClass, "getMaxHeaderLength", "setMaxHeaderLength");
			maxHeaderLength.setShortDescription("Maximum length for headers to avoid line folding (default 80).");
			maxHeaderLength.setHidden(true);
		  PropertyDescriptor maxLines = new PropertyDescriptor("maxLines", beanClass, "getMaxLines", "setMaxLines");
			maxLines.setShortDescription("The maximum number of message lines beside headers to retrieve.");
			maxLines.setHidden(true);
		  PropertyDescriptor newsgroups = new PropertyDescriptor("newsgroups", beanClass, "getNewsgroups", "setNewsgroups");
			newsgroups.setShortDescription("A comma separated list of newsgroups where to post the article.");
			newsgroups.setHidden(true);
		  PropertyDescriptor newsPort = new PropertyDescriptor("newsPort", beanClass, "getNewsPort", "setNewsPort");
			newsPort.setShortDescription("The server port for NNTP (default 119).");
			newsPort.setHidden(true);
		  PropertyDescriptor newsServer = new PropertyDescriptor("newsServer", beanClass, "getNewsServer", "setNewsServer");
			newsServer.setShortDescription("The name or address of a news server.");
		  PropertyDescriptor organization = new PropertyDescriptor("organization", beanClass, "getOrganization", "setOrganization");
			organization.setShortDescription("The organization of the author (for posting articles).");
			organization.setHidden(true);
		  PropertyDescriptor otherHeaders = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
			otherHeaders.setShortDescription("An RFC850 compliant string consisting of extra headers (for posting articles).");
			otherHeaders.setHidden(true);
		  PropertyDescriptor overviewRange = new PropertyDescriptor("overviewRange", beanClass, "getOverviewRange", "setOverviewRange");
			overviewRange.setShortDescription("A range for the nntpGroupOverview action (first-last).");
			overviewRange.setHidden(true);
		  PropertyDescriptor password = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
			password.setShortDescription("A login password to login with in the NewsServer .");
		  PropertyDescriptor references = new PropertyDescriptor("references", beanClass, "getReferences", "setReferences");
			references.setShortDescription("Articles the posted article follows up to.");
			references.setHidden(true);
		  PropertyDescriptor replyTo = new PropertyDescriptor("replyTo", beanClass, "getReplyTo", "setReplyTo");
			replyTo.setShortDescription("The address to reply to (for posting articles).");
			replyTo.setHidden(true);
		  PropertyDescriptor searchHeader = new PropertyDescriptor("searchHeader", beanClass, "getSearchHeader", "setSearchHeader");
			searchHeader.setShortDescription("A header for the nntpGroupSearch action.");
			searchHeader.setHidden(true);
		  PropertyDescriptor searchPattern = new PropertyDescriptor("searchPattern", beanClass, "getSearchPattern", "setSearchPattern");
			searchPattern.setShortDescription("A search pattern for the nntpGroupSearch action.");
			searchPattern.setHidden(true);
		  PropertyDescriptor searchRange = new PropertyDescriptor("searchRange", beanClass, "getSearchRange", "setSearchRange");
			searchRange.setShortDescription("A range for the nntpGroupSearch action (first-last).");
			searchRange.setHidden(true);
		  PropertyDescriptor socketHandle = new PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null);
			socketHandle.setShortDescription("The handle of the main socket used by the component.");
			socketHandle.setHidden(true);
		  PropertyDescriptor subject = new PropertyDescriptor("subject", beanClass, "getSubject", "setSubject");
			subject.setShortDescription("The article subject (for posted articles).");
			subject.setHidden(true);
		  PropertyDescriptor timeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
			timeout.setShortDescription("A timeout for the component.");
		  PropertyDescriptor user = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
			user.setShortDescription("A user id to login as in the NewsServer .");

			// About is created first but placed last in this 40-entry result.
			return new PropertyDescriptor[] { action, articleCount, articleHeaders, articleText, attachedFile, checkDate, command, connected, currentArticle, currentGroup, firewallData, firewallHost, firewallPassword, firewallPort, firewallType, firewallUser, firstArticle, from, lastArticle, lastReply, localHost, maxHeaderLength, maxLines, newsgroups, newsPort, newsServer, organization, otherHeaders, overviewRange, password, references, replyTo, searchHeader, searchPattern, searchRange, socketHandle, subject, timeout, user, about };
		} catch (IntrospectionException e) {
			// Returning null from getPropertyDescriptors tells the Introspector to fall back to
			// reflecting over Nntp itself. After the stack trace is printed, all the descriptions,
			// hidden flags and editors set above are lost.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an Error rather than a checked
	 * exception. That lets it be called from field initializers, and it escapes the
	 * IntrospectionException handler in getPropertyDescriptors.
	 */
	static Class<?> classForName(String className) {
		try {
			// Uses the defining loader of this class and initializes the loaded class.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
