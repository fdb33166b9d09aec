/*
 * Describes the Imap bean to JavaBeans introspection by supplying icons by kind and a hand-built
 * list of property descriptors, each bound to named accessor methods on the class held in
 * beanClass. getPropertyDescriptors builds every descriptor again on each call. It sets short
 * descriptions, hidden flags and custom editors, then returns them all as one array. If any named
 * accessor cannot be resolved, the whole list is dropped and null is returned, which per the
 * BeanInfo contract means the information should come from automatic analysis of the class.
 */
package teltetix;

public class ImapBeanInfo extends java.beans.SimpleBeanInfo
{
   /**
    * Every descriptor below is resolved against this class. The PropertyDescriptor constructors
    * look up the named getters and setters on it, so renaming an accessor in Imap breaks the
    * lookup here.
    */
   Class beanClass = Imap.class;
	
	/**
	 * Maps a BeanInfo icon kind to an image from SimpleBeanInfo.loadImage, which loads the path as
	 * a resource relative to this class and yields null if the load fails. The mono kinds load the
	 * same files as the color kinds of equal size, so ICON_MONO_32x32 also gets
	 * img/gif32c/imap.gif.
	 */
	public java.awt.Image getIcon(int iconKind)
	{
		switch(iconKind) { 
			case java.beans.BeanInfo.ICON_COLOR_16x16:
				return loadImage("img/gif16c/imap.gif");
			case java.beans.BeanInfo.ICON_COLOR_32x32:
				return loadImage("img/gif32c/imap.gif");
			case java.beans.BeanInfo.ICON_MONO_16x16:
				return loadImage("img/gif16c/imap.gif");
			case java.beans.BeanInfo.ICON_MONO_32x32:
				return loadImage("img/gif32c/imap.gif");
			// Any other kind yields null, the BeanInfo convention for having no icon of that kind.
			default:
				return null;
		}
	}

	/**
	 * Each descriptor names its read and write methods explicitly, and a null in either place
	 * makes the property write-only or read-only. A name that matches no suitable public method on
	 * beanClass makes the constructor throw IntrospectionException, which abandons the whole
	 * method.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{ 
		try
		{	

			// The About property keeps its capital first letter and gets a custom editor. It is
			// built first but placed last in the returned array.
			java.beans.PropertyDescriptor aboutPD = new java.beans.PropertyDescriptor("About",beanClass,"getAbout","setAbout");
			aboutPD.setPropertyEditorClass(AboutPropertyEditor.class);

			// Ties this property to ImapActionPropertyEditor instead of whatever editor
			// PropertyEditorManager would find for its type. firewallType below uses the same
			// mechanism.
			java.beans.PropertyDescriptor actionPD = new java.beans.PropertyDescriptor("action",beanClass,"getAction","setAction");
			actionPD.setShortDescription("An action code for the component.");
			actionPD.setPropertyEditorClass(ImapActionPropertyEditor.class);

			// Write-only: no getter is named, so command can be set but never read back through
			// this descriptor, and it is flagged hidden as well.
			java.beans.PropertyDescriptor commandPD = new java.beans.PropertyDescriptor("command",beanClass,null,"setCommand");
			commandPD.setShortDescription("Can be used to send additional commands directly to the IMAP server.");
			commandPD.setHidden(true);

			// Read-only, resolved through the is-prefixed boolean getter isConnected rather than a
			// get method.
			java.beans.PropertyDescriptor connectedPD = new java.beans.PropertyDescriptor("connected",beanClass,"isConnected",null);
			connectedPD.setShortDescription("Shows whether the component is connected.");
			connectedPD.setHidden(true);

			java.beans.PropertyDescriptor endBytePD = new java.beans.PropertyDescriptor("endByte",beanClass,"getEndByte","setEndByte");
			endBytePD.setShortDescription("The byte index where to end the transfer.");
			endBytePD.setHidden(true);

			// firewallData is flagged hidden, while the firewall properties after it are left
			// visible.
			java.beans.PropertyDescriptor firewallDataPD = new java.beans.PropertyDescriptor("firewallData",beanClass,"getFirewallData","setFirewallData");
			firewallDataPD.setShortDescription("Used to send other data to firewall.");
			firewallDataPD.setHidden(true);
			
			firewallDataPD.setHidden(true);

			java.beans.PropertyDescriptor firewallHostPD = new java.beans.PropertyDescriptor("firewallHost",beanClass,"getFirewallHost","setFirewallHost");
			firewallHostPD.setShortDescription("Name or IP address of firewall (optional).");

			java.beans.PropertyDescriptor firewallPasswordPD = new java.beans.PropertyDescriptor("firewallPassword",beanClass,"getFirewallPassword","setFirewallPassword");
			firewallPasswordPD.setShortDescription("A password if authentication is to be used connecting through the firewall.");

			java.beans.PropertyDescriptor firewallPortPD = new java.beans.PropertyDescriptor("firewallPort",beanClass,"getFirewallPort","setFirewallPort");
			firewallPortPD.setShortDescription("Port of the firewall to connect to.");

			// The editor converts the stored int to and from the names fwNone, fwTunnel, fwSOCKS4
			// and fwSOCKS5.
			java.beans.PropertyDescriptor firewallTypePD = new java.beans.PropertyDescriptor("firewallType",beanClass,"getFirewallType","setFirewallType");
			firewallTypePD.setShortDescription("Determines the type of firewall to connect through.");
			firewallTypePD.setPropertyEditorClass(ImapFirewallTypePropertyEditor.class);

			java.beans.PropertyDescriptor firewallUserPD = new java.beans.PropertyDescriptor("firewallUser",beanClass,"getFirewallUser","setFirewallUser");
			firewallUserPD.setShortDescription("A user name if authentication is to be used connecting through a firewall.");

			// Read-only and not hidden, unlike most of the read-only message fields further down.
			java.beans.PropertyDescriptor lastReplyPD = new java.beans.PropertyDescriptor("lastReply",beanClass,"getLastReply",null);
			lastReplyPD.setShortDescription("The last reply from the server.");

			java.beans.PropertyDescriptor localFilePD = new java.beans.PropertyDescriptor("localFile",beanClass,"getLocalFile","setLocalFile");
			localFilePD.setShortDescription("The path to a local file for downloading the message body.  If the file exists, it is overwritten (optional).");

			java.beans.PropertyDescriptor localHostPD = new java.beans.PropertyDescriptor("localHost",beanClass,"getLocalHost","setLocalHost");
			localHostPD.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

			java.beans.PropertyDescriptor mailboxPD = new java.beans.PropertyDescriptor("mailbox",beanClass,"getMailbox","setMailbox");
			mailboxPD.setShortDescription("Name of the mailbox selected on the server.");

			java.beans.PropertyDescriptor mailboxFlagsPD = new java.beans.PropertyDescriptor("mailboxFlags",beanClass,"getMailboxFlags",null);
			mailboxFlagsPD.setShortDescription("Defined flags in the selected mailbox.");
			mailboxFlagsPD.setHidden(true);

			// Hidden although it has both accessors, while mailServer next to it stays visible.
			java.beans.PropertyDescriptor mailPortPD = new java.beans.PropertyDescriptor("mailPort",beanClass,"getMailPort","setMailPort");
			mailPortPD.setShortDescription("The port of the IMAP server (default is 143).");
			mailPortPD.setHidden(true);

			java.beans.PropertyDescriptor mailServerPD = new java.beans.PropertyDescriptor("mailServer",beanClass,"getMailServer","setMailServer");
			mailServerPD.setShortDescription("The name or address of the mail server (IMAP server).");

			// IndexedPropertyDescriptor takes the read, write, indexed-read and indexed-write
			// names in that order. Only the indexed getter is given here, so messageBCc can only
			// be read one element at a time and has no whole-array accessor or setter.
			java.beans.IndexedPropertyDescriptor messageBCcPD = new java.beans.IndexedPropertyDescriptor("messageBCc",beanClass,null,null,"getMessageBCc",null);
			messageBCcPD.setShortDescription("Array property with the list of BCc recipients of the message.");
			messageBCcPD.setHidden(true);

			// Same indexed, read-only shape as messageBCc.
			java.beans.IndexedPropertyDescriptor messageCcPD = new java.beans.IndexedPropertyDescriptor("messageCc",beanClass,null,null,"getMessageCc",null);
			messageCcPD.setShortDescription("Array property with the list of Cc recipients of the message.");
			messageCcPD.setHidden(true);

			java.beans.PropertyDescriptor messageContentEncodingPD = new java.beans.PropertyDescriptor("messageContentEncoding",beanClass,"getMessageContentEncoding",null);
			messageContentEncodingPD.setShortDescription("The ContentEncoding of the selected message.");
			messageContentEncodingPD.setHidden(true);

			java.beans.PropertyDescriptor messageContentTypePD = new java.beans.PropertyDescriptor("messageContentType",beanClass,"getMessageContentType",null);
			messageContentTypePD.setShortDescription("The ContentType of the message.");
			messageContentTypePD.setHidden(true);

			java.beans.PropertyDescriptor messageCountPD = new java.beans.PropertyDescriptor("messageCount",beanClass,"getMessageCount",null);
			messageCountPD.setShortDescription("The total number of messages on the Mailbox .");

			java.beans.PropertyDescriptor messageDatePD = new java.beans.PropertyDescriptor("messageDate",beanClass,"getMessageDate",null);
			messageDatePD.setShortDescription("The time the message was created.");
			messageDatePD.setHidden(true);

			java.beans.PropertyDescriptor messageDeliveryTimePD = new java.beans.PropertyDescriptor("messageDeliveryTime",beanClass,"getMessageDeliveryTime",null);
			messageDeliveryTimePD.setShortDescription("The time the message was delivered to the mail server.");
			messageDeliveryTimePD.setHidden(true);

			// One of three hidden message fields with a setter, along with messageHeaders and
			// messageText.
			java.beans.PropertyDescriptor messageFlagsPD = new java.beans.PropertyDescriptor("messageFlags",beanClass,"getMessageFlags","setMessageFlags");
			messageFlagsPD.setShortDescription("Flags of the current message.");
			messageFlagsPD.setHidden(true);

			java.beans.PropertyDescriptor messageFromPD = new java.beans.PropertyDescriptor("messageFrom",beanClass,"getMessageFrom",null);
			messageFromPD.setShortDescription("The address of the author of the message.");
			messageFromPD.setHidden(true);

			java.beans.PropertyDescriptor messageHeadersPD = new java.beans.PropertyDescriptor("messageHeaders",beanClass,"getMessageHeaders","setMessageHeaders");
			messageHeadersPD.setShortDescription("RFC822-encoded headers of the message.");
			messageHeadersPD.setHidden(true);

			java.beans.PropertyDescriptor messageIdPD = new java.beans.PropertyDescriptor("messageId",beanClass,"getMessageId",null);
			messageIdPD.setShortDescription("The message id of the current message.");
			messageIdPD.setHidden(true);

			java.beans.PropertyDescriptor messageInReplyToPD = new java.beans.PropertyDescriptor("messageInReplyTo",beanClass,"getMessageInReplyTo",null);
			messageInReplyToPD.setShortDescription("The unique message ID of the message this one is in reply to.");
			messageInReplyToPD.setHidden(true);

			java.beans.PropertyDescriptor messageNetIdPD = new java.beans.PropertyDescriptor("messageNetId",beanClass,"getMessageNetId",null);
			messageNetIdPD.setShortDescription("The globally unique id of the message.");
			messageNetIdPD.setHidden(true);

			java.beans.PropertyDescriptor messageReplyToPD = new java.beans.PropertyDescriptor("messageReplyTo",beanClass,"getMessageReplyTo",null);
			messageReplyToPD.setShortDescription("Email address(s) where replies to the message should be sent.");
			messageReplyToPD.setHidden(true);

			java.beans.PropertyDescriptor messageSenderPD = new java.beans.PropertyDescriptor("messageSender",beanClass,"getMessageSender",null);
			messageSenderPD.setShortDescription("The address of the sender of the message.");
			messageSenderPD.setHidden(true);

			// Visible and read-write, unlike the hidden per-message fields around it.
			java.beans.PropertyDescriptor messageSetPD = new java.beans.PropertyDescriptor("messageSet",beanClass,"getMessageSet","setMessageSet");
			messageSetPD.setShortDescription("The set of messages to operate on.");

			java.beans.PropertyDescriptor messageSizePD = new java.beans.PropertyDescriptor("messageSize",beanClass,"getMessageSize",null);
			messageSizePD.setShortDescription("The size of the selected message.");
			messageSizePD.setHidden(true);

			java.beans.PropertyDescriptor messageSubjectPD = new java.beans.PropertyDescriptor("messageSubject",beanClass,"getMessageSubject",null);
			messageSubjectPD.setShortDescription("The subject of the message.");
			messageSubjectPD.setHidden(true);

			java.beans.PropertyDescriptor messageTextPD = new java.beans.PropertyDescriptor("messageText",beanClass,"getMessageText","setMessageText");
			messageTextPD.setShortDescription("The body of the retrieved message");
			messageTextPD.setHidden(true);

			// Indexed read-only like messageBCc and messageCc, with only getMessageTo given as the
			// indexed read method.
			java.beans.IndexedPropertyDescriptor messageToPD = new java.beans.IndexedPropertyDescriptor("messageTo",beanClass,null,null,"getMessageTo",null);
			messageToPD.setShortDescription("Array property with the list of direct recipients of the message.");
			messageToPD.setHidden(true);

			java.beans.PropertyDescriptor newMailboxPD = new java.beans.PropertyDescriptor("newMailbox",beanClass,"getNewMailbox","setNewMailbox");
			newMailboxPD.setShortDescription("The new name of the mailbox during an imapRenameMailbox operation.");
			newMailboxPD.setHidden(true);

			java.beans.PropertyDescriptor partIdPD = new java.beans.PropertyDescriptor("partId",beanClass,"getPartId","setPartId");
			partIdPD.setShortDescription("The PartId of the part to retrieve.");
			partIdPD.setHidden(true);

			// Not hidden, like user and the firewall credentials.
			java.beans.PropertyDescriptor passwordPD = new java.beans.PropertyDescriptor("password",beanClass,"getPassword","setPassword");
			passwordPD.setShortDescription("The password used to authenticate to the MailServer .");

			// Boolean property read through isPeekMode. connected and UIDMode use the same
			// is-prefixed getter form.
			java.beans.PropertyDescriptor peekModePD = new java.beans.PropertyDescriptor("peekMode",beanClass,"isPeekMode","setPeekMode");
			peekModePD.setShortDescription("When set to True, the message Seen flag is not changed during reading.");
			peekModePD.setHidden(true);

			java.beans.PropertyDescriptor recentMessageCountPD = new java.beans.PropertyDescriptor("recentMessageCount",beanClass,"getRecentMessageCount",null);
			recentMessageCountPD.setShortDescription("Number of new messages on the Mailbox .");

			java.beans.PropertyDescriptor searchCriteriaPD = new java.beans.PropertyDescriptor("searchCriteria",beanClass,"getSearchCriteria","setSearchCriteria");
			searchCriteriaPD.setShortDescription("Search criteria to use for search operations.");

			java.beans.PropertyDescriptor socketHandlePD = new java.beans.PropertyDescriptor("socketHandle",beanClass,"getSocketHandle",null);
			socketHandlePD.setShortDescription("The handle of the main socket used by the component.");
			socketHandlePD.setHidden(true);

			// startByte and endByte form a hidden pair, each with both a getter and a setter.
			java.beans.PropertyDescriptor startBytePD = new java.beans.PropertyDescriptor("startByte",beanClass,"getStartByte","setStartByte");
			startBytePD.setShortDescription("The byte index where to start the transfer from.");
			startBytePD.setHidden(true);

			java.beans.PropertyDescriptor timeoutPD = new java.beans.PropertyDescriptor("timeout",beanClass,"getTimeout","setTimeout");
			timeoutPD.setShortDescription("A timeout for the component.");

			// The property name keeps its leading capitals, because the descriptor uses the given
			// name as is rather than deriving it from the method names.
			java.beans.PropertyDescriptor UIDModePD = new java.beans.PropertyDescriptor("UIDMode",beanClass,"isUIDMode","setUIDMode");
			UIDModePD.setShortDescription("If true, permanent message id-s are used instead of the default temporary id-s.");
			UIDModePD.setHidden(true);

			java.beans.PropertyDescriptor userPD = new java.beans.PropertyDescriptor("user",beanClass,"getUser","setUser");
			userPD.setShortDescription("The user name used to authenticate to the MailServer .");

			// Holds every descriptor built above in the order built, except that About is moved to
			// the end. A descriptor that is built but not added here is not reported by this
			// method.
			java.beans.PropertyDescriptor rv[] = {actionPD, commandPD, connectedPD, endBytePD, firewallDataPD, firewallHostPD, firewallPasswordPD, firewallPortPD, firewallTypePD, firewallUserPD, lastReplyPD, localFilePD, localHostPD, mailboxPD, mailboxFlagsPD, mailPortPD, mailServerPD, messageBCcPD, messageCcPD, messageContentEncodingPD, messageContentTypePD, messageCountPD, messageDatePD, messageDeliveryTimePD, messageFlagsPD, messageFromPD, messageHeadersPD, messageIdPD, messageInReplyToPD, messageNetIdPD, messageReplyToPD, messageSenderPD, messageSetPD, messageSizePD, messageSubjectPD, messageTextPD, messageToPD, newMailboxPD, partIdPD, passwordPD, peekModePD, recentMessageCountPD, searchCriteriaPD, socketHandlePD, startBytePD, timeoutPD, UIDModePD, userPD, aboutPD};

			return rv;
		} catch (java.beans.IntrospectionException e) {
			e.printStackTrace();
			return null;
		}
	} 

}
