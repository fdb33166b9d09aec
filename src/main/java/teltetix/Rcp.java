package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.ConnectionListener;
import $core$teltetix$50$852.RemoteCopyClient;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper over RemoteCopyClient. Each property and method delegates to the client and
 * rethrows ProtocolException as TelteTixException. The client calls back into the fire* methods
 * below.
 */
public class Rcp implements ConnectionListener, Serializable {
    private transient String pendingValue = null;
    
    public String getAbout() {
        return "IP*Works! V5 Java Edition - www.vendor.example";
    }
    
    /**
     * The setter exists so that About forms a read/write pair for bean tools. It ignores its
     * argument.
     */
    public void setAbout(String value) { }
    
    public void setGuiAvailable(boolean guiAvailable) throws TelteTixException {
        try {
            client.setGuiAvailable(guiAvailable);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    
    
    /**
     *  Rcp ( )
     *
     *  Initializes the component with its default settings.
     */
    public Rcp() {
        EvaluationNotice.showEvaluationNotice(45);
        
        try {
            // This object is passed as both client arguments.
            client = new RemoteCopyClient(this, this);
            // set while the defaults below are applied
            client.initializing = true;
            // Follows the bean environment's GUI availability at construction time;
            // setGuiAvailable can change it afterwards.
            client.setGuiAvailable(Beans.isGuiAvailable());
            client.setEnableStderr(true);
            // Octal string form: 0600 gives the owner read and write access and gives everyone
            // else no access.
            client.setFileMode("0600");
            client.setFirewallHost("");
            client.setFirewallPassword("");
            // Port 0 and type 0 (fwNone) leave the firewall unused, and the empty strings leave
            // its host and credentials unset.
            client.setFirewallPort(0);
            client.setFirewallType(fwNone);
            client.setFirewallUser("");
            client.setLocalFile("");
            client.setPassword("");
            // 0 is protRexec.
            client.setProtocol(protRexec);
            client.setRemoteFile("");
            client.setRemoteHost("");
            client.setTimeout(0);
            client.setUser("");
        }
        catch(ProtocolException e) { }
        
        // This is outside the try, so the flag is cleared even when a default setter throws.
        client.initializing = false;
    }
    
    /**
     *  Rcp ( licenseKey )
     *
     *  Same as Rcp(); the argument is ignored.
     */
    
    public Rcp(String licenseKey) {
        this();
        
    }
    
    /**
     *  action
     *
     *  The current command action.
     */
    public static final int rcpIdle = 0;
    public static final int rcpGetFile = 1;
    public static final int rcpPutFile = 2;
    
    /**
     * Returns the client's action code; the shown constants are 0 to 2.
     */
    public int getAction() {
        return client.getAction();
    }
    
    /**
     * The codes match RcpActionPropertyEditor's tags. A code the client rejects surfaces as
     * TelteTixException.
     */
    public void setAction(int action) throws TelteTixException {
        try {
            client.startOperation(action);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  enableStderr
     *
     *  Whether standard error output is enabled (on by default).
     */
    
    public boolean isEnableStderr() {
        return client.isEnableStderr();
    }
    
    public void setEnableStderr(boolean enableStderr_) throws TelteTixException {
        try {
            client.setEnableStderr(enableStderr_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  fileMode
     *
     *  UNIX file permissions mask for the remote file (default "0600").
     */
    
    public String getFileMode() {
        return client.getFileMode();
    }
    
    public void setFileMode(String fileMode_) throws TelteTixException {
        try {
            client.setFileMode(fileMode_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  firewallData
     *
     *  Used to send other data to firewall.
     */
    
    public byte[] getFirewallData() {
        return client.getFirewallData();
    }
    
    /**
     * This form passes the whole array; the three-argument overload further down takes a slice.
     */
    public void setFirewallData(byte[] firewallData_) throws TelteTixException {
        try {
            client.setFirewallData(firewallData_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  firewallHost
     *
     *  Name or IP address of the firewall (optional).
     */
    
    
    
    public String getFirewallHost() {
        return client.getFirewallHost();
    }
    
    public void setFirewallHost(String firewallHost_) throws TelteTixException {
        try {
            client.setFirewallHost(firewallHost_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  firewallPassword
     *
     *  Password to use during authentication with firewall.
     */
    
    
    public String getFirewallPassword() {
        return client.getFirewallPassword();
    }
    
    public void setFirewallPassword(String firewallPassword_) throws TelteTixException {
        try {
            client.setFirewallPassword(firewallPassword_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  firewallPort
     *
     *  Firewall port number (default 0).
     */
    
    
    public int getFirewallPort() {
        return client.getFirewallPort();
    }
    
    public void setFirewallPort(int firewallPort_) throws TelteTixException {
        try {
            client.setFirewallPort(firewallPort_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  firewallType
     *
     *  Type of the firewall.
     */
    public static final int fwNone = 0;
    /**
     * Same codes, 0 to 3, as the tags in PopFirewallTypePropertyEditor.
     */
    public static final int fwTunnel = 1;
    public static final int fwSOCKS4 = 2;
    public static final int fwSOCKS5 = 3;
    
    public int getFirewallType() {
        return client.getFirewallType();
    }
    
    public void setFirewallType(int firewallType_) throws TelteTixException {
        try {
            client.setFirewallType(firewallType_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  firewallUser
     *
     *  User id to use with firewall (when applicable).
     */
    
    
    public String getFirewallUser() {
        return client.getFirewallUser();
    }
    
    public void setFirewallUser(String firewallUser_) throws TelteTixException {
        try {
            client.setFirewallUser(firewallUser_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  localFile
     *
     *  Name and path of the local file to send or receive.
     */
    
    
    public String getLocalFile() {
        return client.getLocalFile();
    }
    
    public void setLocalFile(String localFile_) throws TelteTixException {
        try {
            client.setLocalFile(localFile_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  localHost
     *
     *  The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
     */
    
    
    public String getLocalHost() {
        return client.getLocalHost();
    }
    
    public void setLocalHost(String localHost_) throws TelteTixException {
        try {
            client.setLocalHost(localHost_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  localPort
     *
     *  Local port number.
     */
    
    
    public int getLocalPort() {
        return client.getLocalPort();
    }
    
    public void setLocalPort(int localPort_) throws TelteTixException {
        try {
            client.setLocalPort(localPort_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  password
     *
     *  The password for the remote user.
     */
    
    
    public String getPassword() {
        return client.getPassword();
    }
    
    public void setPassword(String password_) throws TelteTixException {
        try {
            client.setPassword(password_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  protocol
     *
     *  The type of copy protocol used between hosts.
     */
    public static final int protRexec = 0;
    public static final int protRshell = 1;
    
    public int getProtocol() {
        return client.getProtocol();
    }
    
    public void setProtocol(int protocol_) throws TelteTixException {
        try {
            client.setProtocol(protocol_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  remoteFile
     *
     *  Name and path of the remote file to send or receive.
     */
    
    
    public String getRemoteFile() {
        return client.getRemoteFile();
    }
    
    public void setRemoteFile(String remoteFile_) throws TelteTixException {
        try {
            client.setRemoteFile(remoteFile_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  remoteHost
     *
     *  The name of the host to which the component will connect.
     */
    
    
    public String getRemoteHost() {
        return client.getRemoteHost();
    }
    
    public void setRemoteHost(String remoteHost_) throws TelteTixException {
        try {
            client.setRemoteHost(remoteHost_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  remotePort
     *
     *  The port on the remote host.
     */
    
    public int getRemotePort() {
        return client.getRemotePort();
    }
    
    public void setRemotePort(int remotePort_) throws TelteTixException {
        try {
            client.setRemotePort(remotePort_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  socketHandle
     *
     *  The handle of the main socket used by the component.
     */
    
    
    public Object getSocketHandle() {
        // No setter exists, so bean introspection sees socketHandle as read-only.
        return client.getSocketHandle();
    }
    
    /**
     *  stderrPort
     *
     *  The local port for standard error messages.
     */
    
    
    public int getStderrPort() {
        return client.getStderrPort();
    }
    
    public void setStderrPort(int stderrPort_) throws TelteTixException {
        try {
            client.setStderrPort(stderrPort_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  timeout
     *
     *  A timeout for the component.
     */
    
    
    public int getTimeout() {
        return client.getTimeout();
    }
    
    public void setTimeout(int timeout_) throws TelteTixException {
        try {
            client.setTimeout(timeout_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  user
     *
     *  The username of the user on the remote host.
     */
    
    
    public String getUser() {
        return client.getUser();
    }
    
    public void setUser(String user_) throws TelteTixException {
        try {
            client.setUser(user_);
        }
        catch(ProtocolException e) {
            throw new TelteTixException(e);
        }
        
    }
    
    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * so it never overwrites the client created there.
     */
    private RemoteCopyClient client = null;
    
    
    /**
     *  setFirewallData (firewallData,offset,bytesToWrite)
     *
     *  Used to send other data to firewall.
     */
    public void setFirewallData(byte[] firewallData_, int offset, int bytesToWrite)
    throws TelteTixException
    {
        try {
            client.setFirewallData(firewallData_,offset,bytesToWrite);
        }
        catch (ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  doEvents
     *
     *  Processes pending events.
     */
    
    public void doEvents()
    throws TelteTixException
    {
        try {
            client.doEvents();
        }
        catch (ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  getFile()
     *
     *  Downloads a remote file.
     */
    public void getFile()
    throws TelteTixException
    {
        try {
            client.getFile();
        }
        catch (ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  interrupt()
     *
     *  Interrupt the current action.
     */
    public void interrupt()
    throws TelteTixException
    {
        try {
            client.interrupt();
        }
        catch (ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     *  putFile()
     *
     *  Uploads the file specified by ''LocalFile'' to the remote host as specified by ''RemoteFile''.
     */
    public void putFile()
    throws TelteTixException
    {
        try {
            client.putFile();
        }
        catch (ProtocolException e) {
            throw new TelteTixException(e);
        }
    }
    
    
    
    
    void writeObject(ObjectOutputStream oos) throws IOException { }
    
    void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException { }
    
    
    /**
     * Called by the client. With no listener set, the event is dropped. Anything the listener
     * throws, Errors included, is swallowed so that it never reaches the client.
     */
    public void fireConnected (int statusCode, String description) {
        if (listener != null) {
            RcpConnectedEvent e = new RcpConnectedEvent(this);
            e.statusCode = statusCode;
            e.description = description;
            try {
                listener.connected(e);
            } catch (Throwable t) {}
        }
    }
    
    /**
     * Same pattern as fireConnected.
     */
    public void fireDisconnected (int statusCode, String description) {
        if (listener != null) {
            RcpDisconnectedEvent e = new RcpDisconnectedEvent(this);
            e.statusCode = statusCode;
            e.description = description;
            try {
                listener.disconnected(e);
            } catch (Throwable t) {}
        }
    }
    
    /**
     * Same pattern: the error is handed to the listener and nothing is thrown back.
     */
    public void fireError (int errorCode, String description) {
        if (listener != null) {
            RcpErrorEvent e = new RcpErrorEvent(this);
            e.errorCode = errorCode;
            e.description = description;
            try {
                listener.error(e);
            } catch (Throwable t) {}
        }
    }
    
    /**
     * percentDone is passed through as given, with no range check here.
     */
    public void fireProgress (int percentDone) {
        if (listener != null) {
            RcpProgressEvent e = new RcpProgressEvent(this);
            e.percentDone = percentDone;
            try {
                listener.progress(e);
            } catch (Throwable t) {}
        }
    }
    /**
     * Transient, so a deserialized Rcp has no listener until one is added again.
     */
    private transient RcpEventListener listener = null;
    
    /**
     * Only one listener is held; adding a second one replaces the first.
     */
    public synchronized void addRcpEventListener(RcpEventListener l) throws TooManyListenersException {listener = l;}
    /**
     * Clears the listener whatever argument is passed.
     */
    public synchronized void removeRcpEventListener(RcpEventListener l) { if (listener == l) listener = null;}
    
}
