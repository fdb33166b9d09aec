package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.PagerClient;
import $core$teltetix$50$852.PagerListener;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * This  class represents TelteTix' Snpp control.
 *  
 */
public class Snpp implements PagerListener, Serializable{

    private transient String label = null;
    /**
     * Action codes for setAction. SnppActionPropertyEditor maps the same numbers, so both must
     * change together.
     */
    public static final int snppIdle = 0;
    public static final int snppConnect = 1;
    public static final int snppDisconnect = 2;
    public static final int snppSend = 3;
    public static final int snppReset = 4;
    /**
     * Firewall type codes for setFirewallType. The constructor starts with fwNone.
     */
    public static final int fwNone = 0;
    public static final int fwTunnel = 1;
    public static final int fwSOCKS4 = 2;
    public static final int fwSOCKS5 = 3;
    /**
     * All protocol state lives in the engine, and the accessors below forward to it. writeState
     * and readState are not the writeObject/readObject hooks, so default serialization writes this
     * field as it is.
     */
    private PagerClient engine = null;

    public String getAbout() {
        // This is a fixed banner. setAbout discards its argument and exists only so About has a
        // write method.
        return "IP*Works! V5 Java Edition - www.vendor.example";
    }

    public void setAbout(String about) {
    }
    /**
      * Enables/disables GUI Mode.
     */
    public void setGuiAvailable(boolean value) throws TelteTixException {
        try {
            engine.setGuiAvailable(value);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
     * Defaults are applied while engine.initializing is true, and the flag is cleared afterward.
     * If any default throws ProtocolException, the exception is swallowed, the remaining defaults
     * are skipped, and the flag is still cleared.
     */
    public Snpp() {
        EvaluationNotice.showEvaluationNotice(32);
        try {
            engine = new PagerClient(this, this);
            engine.initializing = true;
            // Beans.isGuiAvailable is false in headless or server use, so the engine's GUI mode
            // starts out matching the host environment.
            engine.setGuiAvailable(Beans.isGuiAvailable());
            engine.setCallerId("");
            engine.setFirewallHost("");
            engine.setFirewallPassword("");
            engine.setFirewallPort(0);
            engine.setFirewallType(fwNone);
            engine.setFirewallUser("");
            engine.setMessage("");
            engine.setPagerId("");
            engine.setRemoteHost("");
            engine.setTimeout(0);
        } catch (ProtocolException ex) {
        }
        engine.initializing = false;
    }

    /**
     * Behaves exactly as the no-argument constructor.
     */
    public Snpp(String licenseKey) {
        this();
    }

    /**
      * The action to be performed.
     */
    public int getAction() {
        return engine.getAction();
    }

    /**
      * The action to be performed.
     */
    public void setAction(int bAction) throws TelteTixException {
        // Every mutator wraps the engine's ProtocolException in TelteTixException, so callers only
        // see this package's exception type. Getters call the engine directly and declare nothing.
        try {
            engine.runAction(bAction);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Identification of the sender.
     */
    public String getCallerId() {
        return engine.getCallerId();
    }

    /**
      * Identification of the sender.
     */
    public void setCallerId(String bCallerId) throws TelteTixException {
        try {
            engine.setCallerId(bCallerId);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Send command to server.
     */
    public void setCommand(String bCommand) throws TelteTixException {
        try {
            engine.setCommand(bCommand);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Whether the component is connected or not.
     */
    public boolean isConnected() {
        return engine.isConnected();
    }

    /**
      * Firewall data.
     */
    public byte[] getFirewallData() {
        return engine.getFirewallData();
    }

    /**
      * Firewall data.
     */
    public void setFirewallData(byte[] bFirewallData) throws TelteTixException {
        try {
            engine.setFirewallData(bFirewallData);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Firewall host name or IP address.
     */
    public String getFirewallHost() {
        return engine.getFirewallHost();
    }

    /**
      * Firewall host name or IP address.
     */
    public void setFirewallHost(String bFirewallHost) throws TelteTixException {
        try {
            engine.setFirewallHost(bFirewallHost);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Firewall password.
     */
    public String getFirewallPassword() {
        return engine.getFirewallPassword();
    }

    /**
      * Firewall password.
     */
    public void setFirewallPassword(String bFirewallPassword) throws TelteTixException {
        try {
            engine.setFirewallPassword(bFirewallPassword);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Firewall port number.
     */
    public int getFirewallPort() {
        return engine.getFirewallPort();
    }

    /**
      * Firewall port number.
     */
    public void setFirewallPort(int bFirewallPort) throws TelteTixException {
        try {
            engine.setFirewallPort(bFirewallPort);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Firewall type.
     */
    public int getFirewallType() {
        return engine.getFirewallType();
    }

    /**
      * Firewall type.
     */
    public void setFirewallType(int bFirewallType) throws TelteTixException {
        try {
            engine.setFirewallType(bFirewallType);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Firewall user.
     */
    public String getFirewallUser() {
        return engine.getFirewallUser();
    }

    /**
      * Firewall user.
     */
    public void setFirewallUser(String bFirewallUser) throws TelteTixException {
        try {
            engine.setFirewallUser(bFirewallUser);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * The last reply from the server.
     */
    public String getLastReply() {
        return engine.getLastReply();
    }

    /**
      * The network interface you would like Snpp to use.
     */
    public String getLocalHost() {
        return engine.getLocalHost();
    }

    /**
      * The network interface you would like Snpp to use.
     */
    public void setLocalHost(String bLocalHost) throws TelteTixException {
        try {
            engine.setLocalHost(bLocalHost);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * The message that is delivered to the Pager.
     */
    public String getMessage() {
        return engine.getMessage();
    }

    /**
      * The message that is delivered to the Pager.
     */
    public void setMessage(String bMessage) throws TelteTixException {
        try {
            engine.setMessage(bMessage);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Identifies the pager of the recipient.
     */
    public String getPagerId() {
        return engine.getPagerId();
    }

    /**
      * Identifies the pager of the recipient.
     */
    public void setPagerId(String bPagerId) throws TelteTixException {
        try {
            engine.setPagerId(bPagerId);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * The address of the server you are connecting to.
     */
    public String getServerName() {
        return engine.getRemoteHost();
    }

    /**
      * The address of the server you are connecting to.
     */
    public void setServerName(String bServerName) throws TelteTixException {
        try {
            engine.setRemoteHost(bServerName);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * The port on the server you are connecting to.
     */
    public int getServerPort() {
        return engine.getRemotePort();
    }

    /**
      * The port on the server you are connecting to.
     */
    public void setServerPort(int bServerPort) throws TelteTixException {
        try {
            engine.setServerPort(bServerPort);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * The socket handle for this control's connection.
     */
    public Object getSocketHandle() {
        return engine.getSocketHandle();
    }

    /**
      * The timeout for the component.
     */
    public int getTimeout() {
        return engine.getTimeout();
    }

    /**
      * The timeout for the component.
     */
    public void setTimeout(int bTimeout) throws TelteTixException {
        try {
            engine.setTimeout(bTimeout);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Firewall data.
     */
    public void setFirewallData(byte[] pMachine, int pPort, int pType) throws TelteTixException {
        try {
            engine.setFirewallData(pMachine, pPort, pType);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Connects to the server as a client.
     */
    public void connect() throws TelteTixException {
        try {
            engine.connect();
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Disconnects from the server.
     */
    public void disconnect() throws TelteTixException {
        try {
            engine.disconnect();
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Lets Snpp perform its internal processing.
     */
    public void doEvents() throws TelteTixException {
        try {
            engine.doEvents();
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Resets the connection.
     */
    public void reset() throws TelteTixException {
        try {
            engine.reset();
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
      * Sends the message to the pager server.
     */
    public void send() throws TelteTixException {
        try {
            engine.send();
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
     * Both state methods are no-ops.
     */
    void writeState(ObjectOutputStream oos)
            throws IOException {
    }

    void readState(ObjectInputStream ois)
            throws ClassNotFoundException, IOException {
    }

    /**
     * There is one listener slot. Adding replaces any current listener without throwing
     * TooManyListenersException, and removing clears the slot whatever listener is passed.
     */
    private transient SnppEventListener eventListener = null;

    /**
     * Called back by the engine. Anything the listener throws is discarded so it cannot propagate
     * into engine processing. With no listener registered, the event is dropped.
     */
    public void fireError(int errorCode, String description) {
        if (eventListener != null) {
            SnppErrorEvent e = new SnppErrorEvent(this);
            e.errorCode = errorCode;
            e.description = description;
            try {
                eventListener.error(e);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Protocol trace callback. direction and message are passed through unchanged, and listener
     * exceptions are swallowed in the same way as for errors.
     */
    public void firePITrail(int direction, String message) {
        if (eventListener != null) {
            SnppPITrailEvent e = new SnppPITrailEvent(this);
            e.direction = direction;
            e.message = message;
            try {
                eventListener.PITrail(e);
            } catch (Throwable t) {
            }
        }
    }

    public synchronized void addSnppEventListener(SnppEventListener listener)
            throws TooManyListenersException {
        eventListener = listener;
    }

    public synchronized void removeSnppEventListener(SnppEventListener listener) {
        if (eventListener == listener) eventListener = null;
    }

}
