/*
 * Describes the Ldap bean to JavaBeans introspection. getIcon maps the four standard icon kinds
 * onto two GIF resources. getPropertyDescriptors names each property's accessors explicitly, adds
 * a short description, hides many properties and attaches custom editors to the enumerated
 * settings. Each class reference goes through classForName and is cached in a static field on
 * first use, so all instances share those lookups. The descriptors themselves are rebuilt on every
 * call, and a single accessor that cannot be found makes the whole method return null instead of a
 * partial list.
 */
package teltetix;

import java.awt.Image;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean metadata for teltetix.Ldap: icons, and one descriptor per property with its accessor names,
 * description, hidden flag and editor.
 */
public class LdapBeanInfo
  extends SimpleBeanInfo
{
  /**
   * The class is resolved by name and cached in the static ldapClass, so only the first instance
   * does the lookup. If teltetix.Ldap cannot be loaded, constructing this BeanInfo throws
   * NoClassDefFoundError.
   */
  Class beanClass = ldapClass != null ? ldapClass : (ldapClass = classForName("teltetix.Ldap"));
  /**
   * Null until first resolved. The beanClass field initializer fills it on the first construction,
   * and later instances reuse it.
   */
  static Class ldapClass;
  /**
   * Editor class caches. Each is filled the first time getPropertyDescriptors reaches the
   * descriptor that uses it, and is then reused on later calls and by other instances.
   */
  static Class aboutEditorClass;
  static Class ldapActionEditorClass;
  static Class ldapAttrModOpEditorClass;
  static Class ldapFirewallTypeEditorClass;
  static Class ldapSearchDerefAliasesEditorClass;
  static Class ldapSearchScopeEditorClass;
  
  /**
   * iconType follows the BeanInfo constants: 1 and 2 are color 16x16 and 32x32, and 3 and 4 are
   * the monochrome sizes, which reuse the color GIFs. Any other value returns null, meaning no
   * icon. loadImage resolves the path against this class's package, for example
   * teltetix/img/gif16c/ldap.gif, and returns null if the resource is missing.
   */
  public Image getIcon(int iconType)
  {
    switch (iconType)
    {
    case 1: 
      return loadImage("img/gif16c/ldap.gif");
    case 2: 
      return loadImage("img/gif32c/ldap.gif");
    case 3: 
      return loadImage("img/gif16c/ldap.gif");
    case 4: 
      return loadImage("img/gif32c/ldap.gif");
    }
    return null;
  }
  
  /**
   * Each descriptor binds a property name to getter and setter method names on beanClass. The
   * PropertyDescriptor constructor looks those methods up and throws IntrospectionException when
   * one is absent or has the wrong signature. Passing null as the setter name makes the property
   * read-only, as with connected, the three result properties and socketHandle.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // Built first but placed last in propDesc, because the returned order is the order of the
      // array, not the order of construction. The capitalised name causes no lookup problem
      // because the accessor names are given explicitly.
      PropertyDescriptor propAbout = new PropertyDescriptor("About", this.beanClass, "getAbout", "setAbout");
      // If the editor class cannot be loaded, classForName throws NoClassDefFoundError. The
      // IntrospectionException handler below does not catch it, so it propagates out of this
      // method.
      propAbout.setPropertyEditorClass(aboutEditorClass != null ? aboutEditorClass : (aboutEditorClass = classForName("teltetix.AboutPropertyEditor")));
      
      PropertyDescriptor propAbandonMessageId = new PropertyDescriptor("abandonMessageId", this.beanClass, "getAbandonMessageId", "setAbandonMessageId");
      propAbandonMessageId.setShortDescription("The message id to abandon (for LDAP abandon requests).");
      // Hidden descriptors stay in the returned array. The flag only marks the property as meant
      // for tool use and not for display to people.
      propAbandonMessageId.setHidden(true);
      
      // Boolean properties name an is-prefixed getter such as isAcceptData, and with an explicit
      // name the descriptor uses exactly that method.
      PropertyDescriptor propAcceptData = new PropertyDescriptor("acceptData", this.beanClass, "isAcceptData", "setAcceptData");
      propAcceptData.setShortDescription("Enables or disables data reception from the server.");
      propAcceptData.setHidden(true);
      
      PropertyDescriptor propAction = new PropertyDescriptor("action", this.beanClass, "getAction", "setAction");
      propAction.setShortDescription("An action code for the component.");
      // The editor class is loaded once and cached in ldapActionEditorClass, so later calls skip
      // classForName.
      propAction.setPropertyEditorClass(ldapActionEditorClass != null ? ldapActionEditorClass : (ldapActionEditorClass = classForName("teltetix.LdapActionPropertyEditor")));
      
      PropertyDescriptor propAttrCount = new PropertyDescriptor("attrCount", this.beanClass, "getAttrCount", "setAttrCount");
      propAttrCount.setShortDescription("Number of attributes values for the current entry.");
      propAttrCount.setHidden(true);
      
      // Both whole-array accessor names are null, so the descriptor offers only per-element access
      // through getAttrModOp and setAttrModOp, which must take an int index. No getter or setter
      // for the whole array is used.
      IndexedPropertyDescriptor propAttrModOp = new IndexedPropertyDescriptor("attrModOp", this.beanClass, null, null, "getAttrModOp", "setAttrModOp");
      propAttrModOp.setShortDescription("Array of operations to apply on attributes during an LDAP modify operation.");
      propAttrModOp.setHidden(true);
      propAttrModOp.setPropertyEditorClass(ldapAttrModOpEditorClass != null ? ldapAttrModOpEditorClass : (ldapAttrModOpEditorClass = classForName("teltetix.LdapAttrModOpPropertyEditor")));
      
      // Uses the same index-only form as attrModOp but has no custom editor; attrValue below
      // follows the same pattern.
      IndexedPropertyDescriptor propAttrType = new IndexedPropertyDescriptor("attrType", this.beanClass, null, null, "getAttrType", "setAttrType");
      propAttrType.setShortDescription("Array of attribute types for the current entry.");
      propAttrType.setHidden(true);
      
      IndexedPropertyDescriptor propAttrValue = new IndexedPropertyDescriptor("attrValue", this.beanClass, null, null, "getAttrValue", "setAttrValue");
      propAttrValue.setShortDescription("Array of attribute values for the current entry.");
      propAttrValue.setHidden(true);
      propAttrValue.setHidden(true);
      
      PropertyDescriptor propConnected = new PropertyDescriptor("connected", this.beanClass, "isConnected", null);
      propConnected.setShortDescription("Shows whether the component is connected.");
      propConnected.setHidden(true);
      
      PropertyDescriptor propDeleteOldRDN = new PropertyDescriptor("deleteOldRDN", this.beanClass, "isDeleteOldRDN", "setDeleteOldRDN");
      propDeleteOldRDN.setShortDescription("Controls whether the old RDN should be deleted.");
      propDeleteOldRDN.setHidden(true);
      
      // The property name is used as written, DN in capitals. The explicit method names mean getDN
      // and setDN are found without any name conversion.
      PropertyDescriptor propDN = new PropertyDescriptor("DN", this.beanClass, "getDN", "setDN");
      propDN.setShortDescription("The Distinguished Name used as the base for LDAP operations.");
      
      PropertyDescriptor propFirewallData = new PropertyDescriptor("firewallData", this.beanClass, "getFirewallData", "setFirewallData");
      propFirewallData.setShortDescription("Used to send other data to firewall.");
      propFirewallData.setHidden(true);
      propFirewallData.setHidden(true);
      
      // Unlike firewallData, the remaining firewall settings stay visible, and only firewallType
      // gets an editor.
      PropertyDescriptor propFirewallHost = new PropertyDescriptor("firewallHost", this.beanClass, "getFirewallHost", "setFirewallHost");
      propFirewallHost.setShortDescription("Name or IP address of firewall (optional).");
      
      PropertyDescriptor propFirewallPassword = new PropertyDescriptor("firewallPassword", this.beanClass, "getFirewallPassword", "setFirewallPassword");
      propFirewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
      
      PropertyDescriptor propFirewallPort = new PropertyDescriptor("firewallPort", this.beanClass, "getFirewallPort", "setFirewallPort");
      propFirewallPort.setShortDescription("Port of the firewall to connect to.");
      
      PropertyDescriptor propFirewallType = new PropertyDescriptor("firewallType", this.beanClass, "getFirewallType", "setFirewallType");
      propFirewallType.setShortDescription("Determines the type of firewall to connect through.");
      // LdapFirewallTypePropertyEditor shows this int as one of the names fwNone through fwSOCKS5.
      propFirewallType.setPropertyEditorClass(ldapFirewallTypeEditorClass != null ? ldapFirewallTypeEditorClass : (ldapFirewallTypeEditorClass = classForName("teltetix.LdapFirewallTypePropertyEditor")));
      
      PropertyDescriptor propFirewallUser = new PropertyDescriptor("firewallUser", this.beanClass, "getFirewallUser", "setFirewallUser");
      propFirewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
      
      PropertyDescriptor propLDAPVersion = new PropertyDescriptor("LDAPVersion", this.beanClass, "getLDAPVersion", "setLDAPVersion");
      propLDAPVersion.setShortDescription("The version of LDAP used.");
      propLDAPVersion.setHidden(true);
      
      PropertyDescriptor propLocalHost = new PropertyDescriptor("localHost", this.beanClass, "getLocalHost", "setLocalHost");
      propLocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      
      PropertyDescriptor propMessageId = new PropertyDescriptor("messageId", this.beanClass, "getMessageId", "setMessageId");
      propMessageId.setShortDescription("The message id for the next LDAP request.");
      propMessageId.setHidden(true);
      
      PropertyDescriptor propNewRDN = new PropertyDescriptor("newRDN", this.beanClass, "getNewRDN", "setNewRDN");
      propNewRDN.setShortDescription("The new RDN for the entry.");
      propNewRDN.setHidden(true);
      
      PropertyDescriptor propPassword = new PropertyDescriptor("password", this.beanClass, "getPassword", "setPassword");
      propPassword.setShortDescription("The password used to authenticate to the LDAP server.");
      propPassword.setHidden(true);
      
      // resultCode, resultDescription and resultDN have getters only, so tools can show these
      // values but cannot change them.
      PropertyDescriptor propResultCode = new PropertyDescriptor("resultCode", this.beanClass, "getResultCode", null);
      propResultCode.setShortDescription("The result code returned in the last server response.");
      
      PropertyDescriptor propResultDescription = new PropertyDescriptor("resultDescription", this.beanClass, "getResultDescription", null);
      propResultDescription.setShortDescription("The descriptive text returned in the last server response (if any).");
      
      PropertyDescriptor propResultDN = new PropertyDescriptor("resultDN", this.beanClass, "getResultDN", null);
      propResultDN.setShortDescription("The Distinguished Name returned in the last server response (if any).");
      
      // searchDerefAliases and searchScope use the name-based editors defined alongside this
      // class, so a tool shows names such as sdaAlways or ssWholeSubtree in place of integers.
      PropertyDescriptor propSearchDerefAliases = new PropertyDescriptor("searchDerefAliases", this.beanClass, "getSearchDerefAliases", "setSearchDerefAliases");
      propSearchDerefAliases.setShortDescription("Controls alias dereferencing during searching.");
      propSearchDerefAliases.setPropertyEditorClass(ldapSearchDerefAliasesEditorClass != null ? ldapSearchDerefAliasesEditorClass : (ldapSearchDerefAliasesEditorClass = classForName("teltetix.LdapSearchDerefAliasesPropertyEditor")));
      
      PropertyDescriptor propSearchFilter = new PropertyDescriptor("searchFilter", this.beanClass, "getSearchFilter", "setSearchFilter");
      propSearchFilter.setShortDescription("A string representation of the LDAP search filter used during searches.");
      
      PropertyDescriptor propSearchReturnValues = new PropertyDescriptor("searchReturnValues", this.beanClass, "isSearchReturnValues", "setSearchReturnValues");
      propSearchReturnValues.setShortDescription("Controls whether the search operation returns values of  attributes, or only types.");
      
      PropertyDescriptor propSearchScope = new PropertyDescriptor("searchScope", this.beanClass, "getSearchScope", "setSearchScope");
      propSearchScope.setShortDescription("Controls the scope of LDAP search operations.");
      propSearchScope.setPropertyEditorClass(ldapSearchScopeEditorClass != null ? ldapSearchScopeEditorClass : (ldapSearchScopeEditorClass = classForName("teltetix.LdapSearchScopePropertyEditor")));
      
      PropertyDescriptor propSearchSizeLimit = new PropertyDescriptor("searchSizeLimit", this.beanClass, "getSearchSizeLimit", "setSearchSizeLimit");
      propSearchSizeLimit.setShortDescription("Maximum number of entries that can be returned by the next search  operation.");
      
      PropertyDescriptor propSearchTimeLimit = new PropertyDescriptor("searchTimeLimit", this.beanClass, "getSearchTimeLimit", "setSearchTimeLimit");
      propSearchTimeLimit.setShortDescription("A time limit for the next search operation (in seconds).");
      
      PropertyDescriptor propServerName = new PropertyDescriptor("serverName", this.beanClass, "getServerName", "setServerName");
      propServerName.setShortDescription("The name or address of the LDAP server.");
      
      PropertyDescriptor propServerPort = new PropertyDescriptor("serverPort", this.beanClass, "getServerPort", "setServerPort");
      propServerPort.setShortDescription("The server port for LDAP (default 389).");
      propServerPort.setHidden(true);
      
      PropertyDescriptor propSocketHandle = new PropertyDescriptor("socketHandle", this.beanClass, "getSocketHandle", null);
      propSocketHandle.setShortDescription("The handle of the main socket used by the component.");
      propSocketHandle.setHidden(true);
      
      PropertyDescriptor propTimeout = new PropertyDescriptor("timeout", this.beanClass, "getTimeout", "setTimeout");
      propTimeout.setShortDescription("A timeout for the component.");
      
      // make sure to update propDesc array when adding properties
      PropertyDescriptor propDesc[] = {
          propAbandonMessageId, 
          propAcceptData, 
          propAction, 
          propAttrCount, 
          propAttrModOp, 
          propAttrType, 
          propAttrValue, 
          propConnected , 
          propDeleteOldRDN, 
          propDN, 
          propFirewallData, 
          propFirewallHost, 
          propFirewallPassword, 
          propFirewallPort, 
          propFirewallType, 
          propFirewallUser, 
          propLDAPVersion, 
          propLocalHost, 
          propMessageId, 
          propNewRDN, 
          propPassword, 
          propResultCode, 
          propResultDescription, 
          propResultDN, 
          propSearchDerefAliases, 
          propSearchFilter, 
          propSearchReturnValues, 
          propSearchScope, 
          propSearchSizeLimit, 
          propSearchTimeLimit, 
          propServerName, 
          propServerPort, 
          propSocketHandle, 
          propTimeout, 
          propAbout
      };
      // A new array of 35 new descriptors is returned on every call, so a caller may change it
      // without affecting later calls. Only the class lookups are cached.
      return propDesc;
    } catch(IntrospectionException ex) {
     // Any accessor that cannot be resolved ends up here. The stack trace goes to standard error
     // and null is returned, which under the BeanInfo convention tells the Introspector to
     // discover the properties automatically.
     ex.printStackTrace();
     return null;
    }
  }
  
  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the method
   * can be used inside field initializers and conditional expressions. Class.forName(String) loads
   * the class with the loader that defined LdapBeanInfo and initializes it.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
