package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.MimeAttachmentSender;
import $core$teltetix$50$852.TransferListener2;

import java.beans.Beans;

/**
 * The Filemailer component sends MIME-encoded files as attachments to messages.
 * <p>
 *
 * Once the properties associated with the outgoing message have been
 * specified the send method call performs the actual sending of the 
 * message.
 * <p>
 *
 */
public class Filemailer implements TransferListener2, java.io.Serializable {
        private transient String about = null;

        /**
         * Values for the Action property. FilemailerActionPropertyEditor lists exactly these two,
         * so a new action needs an entry there as well.
         */
        public static final int filemailerIdle = 0;
        public static final int filemailerSend = 1;

        /**
         * Values for FirewallType, matching the 0 to 3 in its property comment; the constructor
         * sets fwNone.
         */
        public static final int fwNone = 0;
        public static final int fwTunnel = 1;
        public static final int fwSOCKS4 = 2;
        public static final int fwSOCKS5 = 3;

        /**
         * Always returns this fixed text; the about field is not read here.
         */
        public String getAbout() { return "IP*Works! V5 Java Edition - www.acmecomponents.example"; }

        /**
         * Discards its argument, so About reads the same whatever is set; the setter only makes
         * About a writable bean property.
         */
        public void setAbout(String s) { };

        // The constructor.
        public Filemailer() {
                // Runs on every construction, including through the keyed constructor, before the
                // engine exists.
                EvaluationNotice.showEvaluationNotice(41);
                try {
                        // Every property and method of this class delegates to this engine. This
                        // object is passed for both arguments; as a TransferListener2 it receives
                        // the engine's callbacks through the fire methods below.
                        engine = new $core$teltetix$50$852.MimeAttachmentSender(this,this);
                        // The defaults below are applied while initializing is true; it is cleared
                        // only after they finish.
                        engine.initializing = true;

                        // Beans.isGuiAvailable is false in headless use; setGuiAvailable can
                        // override this value later.
                        engine.setGuiAvailable(Beans.isGuiAvailable());

                        // Defaults are empty strings, zero counts and ports, no firewall (0) and
                        // timeout 0. If any setter throws, the catch swallows it and the remaining
                        // defaults are skipped.
                        engine.setAttachmentCount(0);
                        engine.setBCc("");
                        engine.setCc("");
                        engine.setDate("");
                        engine.setFirewallHost("");
                        engine.setFirewallPassword("");
                        engine.setFirewallPort(0);
                        engine.setFirewallType(fwNone);
                        engine.setFirewallUser("");
                        engine.setFrom("");
                        engine.setMailServer("");
                        engine.setMessageDate("");
                        engine.setMessageText("");
                        engine.setReplyTo("");
                        engine.setSendTo("");
                        engine.setSubject("");
                        engine.setTimeout(0);
                }
                catch (ProtocolException e) {
                }
                // Outside the try, so the flag is cleared even when a default setter failed.
                engine.initializing = false;

        }

        /**
         * The key is not used; this behaves exactly like the no-argument constructor.
         */
        public Filemailer(String key) {
                this();
        }

        public void setGuiAvailable(boolean ex) throws TelteTixException {
                try {
                        engine.setGuiAvailable(ex);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Propery Action*************************************************
        /**
         * What action to take after setting the properties 
         *
         */
        public int getAction() { return engine.getAction(); }
        public void setAction(int action) throws TelteTixException {
                try {
                        // Every wrapper has this shape: the engine's ProtocolException is rethrown
                        // wrapped in TelteTixException, so callers handle one exception type.
                        // Getters call the engine directly without wrapping.
                        engine.setAction(action);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property AttachmentCount****************************************
        /**
         *  The count of the attachments. 
         *
         */
        public int getAttachmentCount() { return engine.getAttachmentCount(); }
        /**
         * Sets the count directly; addAttachment appends a single path instead.
         */
        public void setAttachmentCount(int count) throws TelteTixException {
                try {
                        engine.setAttachmentCount(count);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property Attachments************************************************
        /**
         * The full path to the file to attach to the message. 
         *
         */
        public String getAttachments(int attachmentidx) throws TelteTixException {
                try {
                        // The index goes to the engine unchecked; any range rule and its
                        // ProtocolException come from the engine.
                        return engine.getAttachments(attachmentidx);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }
        public void setAttachments(int attachmentidx, String attachments) throws TelteTixException {
                try {
                        engine.setAttachmentName(attachmentidx, attachments);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **property BCc************************************************************
        /**
         * E-mail address of person to whom the message is being blind carbon-copied. 
         *
         */
        public String getBCc() { return engine.getBCc(); }
        public void setBCc(java.lang.String cc) throws TelteTixException {
                try {
                        // This throw is never taken, but it counts for Java's exception checking.
                        // If ProtocolException is checked and the engine setter declares none, the
                        // throw keeps the catch clause legal; removing it can stop the file
                        // compiling. The same line appears in the other string and header setters.
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setBCc(cc);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property Cc************************************************************
        /**
         * E-mail address of person to whom the message is being carbon-copied. 
         *
         */
        public String getCc() { return engine.getCc(); }
        public void setCc(java.lang.String cc) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setCc(cc);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property date************************************************************
        /**
         * The sender's date. 
         *
         */
        public String getDate() { return engine.getDate(); }
        public void setDate(java.lang.String date) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setDate(date);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property FirewallData****************************************************
        /**
         *  This property contains the extra data required to authenticate an outgoing
         * firewall connection. 
         *
         */
        public byte[] getFirewallData() { return engine.getFirewallData(); }
        public void setFirewallData(byte[] firewallData) throws TelteTixException {
                try {
                        engine.setFirewallData(firewallData);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property FirewallHost****************************************************
        /**
         * If a firewall is being used, set this property to the name or IP address 
         * of the firewall.
         *
         */
        public String getFirewallHost() { return engine.getFirewallHost(); }
        public void setFirewallHost(String firewallHost) throws TelteTixException {
                try {
                        engine.setFirewallHost(firewallHost);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property FirewallPassword************************************************
        /**
         * This property contains the password if authentication is to be used for
         * the firewall.
         *
         */
        public String getFirewallPassword() { return engine.getFirewallPassword(); }
        public void setFirewallPassword(String firewallPassword) throws TelteTixException {
                try {
                        engine.setFirewallPassword(firewallPassword);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property FirewallPort**************************************************
        /**
         * If a firewall is being used, set this property to the firewall's port
         * number.
         *
         */
        public int getFirewallPort() { return engine.getFirewallPort(); }
        public void setFirewallPort(int firewallPort) throws TelteTixException {
                try {
                        engine.setFirewallPort(firewallPort);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property FirewallType*********************************************************
        /**
         * This property determines the type of firewall to connect through.  The
         * applicable values are as follows:
         * 0 (No firewall)<br>
         * 1 (Tunnel)<br>
         * 2 (SOCKS 4)<br>
         * 3 (SOCKS 5)<br>
         *
         */

        public int getFirewallType() { return engine.getFirewallType(); }
        public void setFirewallType(int firewallType) throws TelteTixException {
                try {
                        engine.setFirewallType(firewallType);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property FirewallUser********************************************************
        /**
         * This property contains the user name if authentication is to be used for
         * the firewall.
         *
         */
        public String getFirewallUser() { return engine.getFirewallUser(); }
        public void setFirewallUser(String firewallUser) throws TelteTixException {
                try {
                        engine.setFirewallUser(firewallUser);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property From********************************************************************
        /**
         * The e-mail address of the sender. 
         *
         */
        public String getFrom() { return engine.getFrom(); }
        public void setFrom(java.lang.String from) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setFrom(from);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property LastReply********************************************************************
        /**
         * Contains the last server reply.
         *
         */
        public String getLastReply() { return engine.getLastReply(); }

        // **Property LocalHost************************************************************************
        /**
         * This property specifies the local address for TCP sockets to connect.
         *
         */
        public String getLocalHost() { return engine.getLocalHost(); }
        public void setLocalHost(String localHost) throws TelteTixException {
                try {
                        engine.setLocalHost(localHost);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property MailPort************************************************************************
        /**
         * The TCP port for the mail server. 
         *
         */
        public int getMailPort() { return engine.getMailPort(); }
        public void setMailPort(int mailPort) throws TelteTixException {
                try {
                        engine.setMailPort(mailPort);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property MailServer*****************************************************************
        /**
         * The name or address of a valid mail server. 
         *
         */
        public String getMailServer() { return engine.getMailServer(); }
        public void setMailServer(String mailServer) throws TelteTixException {
                try {
                        engine.setMailServer(mailServer);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property MaxHeaderLength************************************************************************
        /**
         * Maximum length of a header field (folding occurs after this value). 
         *
         */
        public int getMaxHeaderLength() { return engine.getMaxHeaderLength(); }
        public void setMaxHeaderLength(int headerLength) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setMaxHeaderLength(headerLength);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property MessageDate************************************************************************
        /**
         * The date and time the message was sent. 
         *
         */
        public String getMessageDate() { return engine.getMessageDate(); }
        public void setMessageDate(java.lang.String messageDate) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setMessageDate(messageDate);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property MessageText************************************************************************
        /**
         * The text of the message being sent. 
         *
         */
        public String getMessageText() { return engine.getPrimaryText(); }
        public void setMessageText(java.lang.String text) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setMessageText(text);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property OtherHeaders************************************************************************
        /**
         * Contains other headers, separated by <CR><LF>. 
         *
         */
        public String getOtherHeaders() { return engine.getOtherHeaders(); }
        public void setOtherHeaders(java.lang.String otherHeaders) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setOtherHeaders(otherHeaders);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property ReplyTo************************************************************************
        /**
         * The e-mail address to reply to. 
         *
         */
        public String getReplyTo() { return engine.getReplyTo(); }
        public void setReplyTo(java.lang.String replyTo) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setReplyTo(replyTo);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property SendTo************************************************************************
        /**
         * E-mail address of person the message is addressed to. 
         *
         */
        public String getSendTo() { return engine.getSendTo(); }
        public void setSendTo(java.lang.String sendTo) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setSendTo(sendTo);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property SocketHandle************************************************************************
        /**
         * This property reveals the system handle of the socket being used by this
         * component.
         *
         */
        public Object getSocketHandle() { return engine.getSocketHandle(); }

        // **Property Subject************************************************************************
        /**
         * The subject of the message. 
         *
         */
        public String getSubject() { return engine.getSubject(); }
        public void setSubject(java.lang.String subject) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
                        engine.setSubject(subject);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }

        // **Property Timeout************************************************************************
        /**
         * Timeout value. 
         *
         */
        public int getTimeout() { return engine.getTimeout(); }
        public void setTimeout(int timeout) throws TelteTixException {
                try {
                        if (false) throw new $core$teltetix$50$852.ProtocolException();
            engine.setTimeout(timeout);
                }
                catch (ProtocolException e) {
                        throw new TelteTixException(e);
                }
        }
        /**
         * Passes only length bytes starting at offset; bounds are left to the engine.
         */
        public void setFirewallData(byte[] data, int offset, int length) throws TelteTixException {
                try {
                    engine.setFirewallData(data, offset, length);
                }
                catch (ProtocolException e) {
                    throw new TelteTixException(e);
                }
        }

        /**
         * Add an attachment to the attachment list.
         *
         */
        public void addAttachment(String attachment) throws TelteTixException {
                try {
                    engine.addAttachment(attachment);
                }
                catch (ProtocolException e) {
                    throw new TelteTixException(e);
                }
        }
        /**
         * Retrieve queued events.
         *
         */
        public void doEvents() throws TelteTixException {
                try {
                    engine.doEvents();
                }
                catch (ProtocolException e) {
                    throw new TelteTixException(e);
                }
        }
        /**
         * Interrupt the current method.
         *
         */
        public void interrupt() throws TelteTixException {
                try {
                    engine.interrupt();
                }
                catch (ProtocolException e) {
                    throw new TelteTixException(e);
                }
        }
        /**
         * Send a mime message, optionally with attachments.
         *
         */
        public void send() throws TelteTixException {
                try {
                    // Only ProtocolException is wrapped; events raised during the send reach the
                    // listener through the fire methods.
                    engine.send();
                }
                catch (ProtocolException e) {
                    throw new TelteTixException(e);
                }
        }

        // **private access methods.**************************************************************************************
        private MimeAttachmentSender engine = null;

        /**
         * Package-private and not named writeObject or readObject, so Java serialization never
         * calls these, and both bodies are empty. After deserialization the transient fields are
         * null, so the listener has to be added again.
         */
        void writeState(java.io.ObjectOutputStream out) throws java.io.IOException {
        }

        void readState(java.io.ObjectInputStream in) throws ClassNotFoundException, java.io.IOException {
        }

        // **Event Handling*********************************************************************************************
        private transient FilemailerEventListener eventListener = null;

        /**
         * Each fire method builds its event only when a listener is set. It swallows any Throwable
         * the listener throws, so a failing handler never propagates back into the engine's call.
         */
        public void fireEndTransfer() {
                if (eventListener != null) {
                            FilemailerEndTransferEvent e = new FilemailerEndTransferEvent(this);
                        try {
                                eventListener.endTransfer(e);
                        }
                        catch (Throwable t) { }
                }
        }

        /**
         * The code and description are passed on exactly as the engine gave them.
         */
        public void fireError(int errorCode,String description) {
                if (eventListener != null) {
                            FilemailerErrorEvent e = new FilemailerErrorEvent(this);
                                e.errorCode = errorCode;
                                e.description = description;
                        try {
                                eventListener.error(e);
                        }
                        catch (Throwable t) { }
                }
        }

        public void firePITrail(int direction,String message) {
                if (eventListener != null) {
                            FilemailerPITrailEvent e = new FilemailerPITrailEvent(this);
                                e.direction = direction;
                                e.message = message;
                        try {
                                eventListener.PITrail(e);
                        }
                        catch (Throwable t) { }
                }
        }

        public void fireStartTransfer() {
                if (eventListener != null) {
                            FilemailerStartTransferEvent e = new FilemailerStartTransferEvent(this);
                        try {
                                eventListener.startTransfer(e);
                        }
                        catch (Throwable t) { }
                }
        }

        /**
         * bytesTransferred is forwarded unchanged.
         */
        public void fireTransfer(int bytesTransferred) {
                if (eventListener != null) {
                            FilemailerTransferEvent e = new FilemailerTransferEvent(this);
                                e.bytesTransferred = bytesTransferred;
                        try {
                                eventListener.transfer(e);
                        }
                        catch (Throwable t) { }
                }
        }

        /**
         * Holds one listener only. A second add replaces the first without throwing, even though
         * TooManyListenersException is declared.
         */
        public synchronized void addFilemailerEventListener(FilemailerEventListener fl)
                throws java.util.TooManyListenersException {
                eventListener = fl;
        }
        /**
         * The argument is ignored; whichever listener is set is cleared.
         */
        public synchronized void removeFilemailerEventListener(FilemailerEventListener fl) {
                if (eventListener == fl) eventListener = null;
        }

}
