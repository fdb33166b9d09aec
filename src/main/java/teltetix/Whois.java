/*
 * Wraps a WhoisClient engine as a serializable JavaBean. The constructor creates the engine,
 * passing this object for both of its arguments, and applies default property values while
 * engine.initializing is set. After construction every getter, setter and action method forwards
 * to that engine. At most one WhoisEventListener is held; it is managed by the add and remove
 * methods and notified from fireError. The property names line up with the accessors that
 * WhoisBeanInfo publishes to builders.
 */
package teltetix;

import $core$teltetix$50$852.ErrorListener2;
import $core$teltetix$50$852.WhoisClient;
import $core$teltetix$50$852.ProtocolException;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean front end for WhoisClient. Each property and method forwards to the engine, turning
 * ProtocolException into TelteTixException. The class also receives the engine's errors through
 * ErrorListener2 and passes them on to its listener.
 */
public class Whois implements ErrorListener2, Serializable {
    private transient String lastServer = null;
    /**
     * These firewall type codes are the values passed to setFirewallType, and the same numbers 0
     * to 3 fill the values table in WhoisFirewallTypePropertyEditor.
     */
    public static final int fwNone = 0;
    public static final int fwTunnel = 1;
    public static final int fwSOCKS4 = 2;
    public static final int fwSOCKS5 = 3;
    /**
     * Created once in the constructor and then used by every accessor and method below.
     */
    private WhoisClient engine = null;
    /**
     * Transient, so it is not serialized and is null after deserialization until a listener is
     * added again.
     */
    private transient WhoisEventListener eventListener = null;

    /**
     * Returns fixed text. setAbout ignores its argument, so the property effectively cannot be
     * changed despite having a setter.
     */
    public String getAbout() {
        return "IP*Works! V5 Java Edition - www.vendor.example";
    }

    public void setAbout(String about) {
    }

    public void setGuiAvailable(boolean av) throws TelteTixException {
        try {
            engine.setGuiAvailable(av);
        } catch (ProtocolException cex) {
            throw new TelteTixException(cex);
        }
    }

    /**
     * If any default setter throws ProtocolException, the remaining defaults are skipped without
     * notice. initializing is still cleared afterwards because that assignment sits outside the
     * try.
     */
    public Whois() {
        EvaluationNotice.showEvaluationNotice(53);
        try {
            engine = new WhoisClient(this, this);
            // flagged while the default property values are applied
            engine.initializing = true;
            // The engine's GUI flag starts from Beans.isGuiAvailable(), so it follows the
            // environment the bean is created in; setGuiAvailable can change it later.
            engine.setGuiAvailable(Beans.isGuiAvailable());
            engine.setDefaultServer("whois.internic.net");
            engine.setFirewallHost("");
            engine.setFirewallPassword("");
            engine.setFirewallPort(0);
            engine.setFirewallType(fwNone);
            engine.setFirewallUser("");
            engine.setServer("");
            engine.setTimeout(30);
        } catch (ProtocolException ex) {
        }
        engine.initializing = false;
    }

    public Whois(String componentKey) {
        this();
    }

    public String getDefaultServer() {
        return engine.getDefaultServer();
    }

    public void setDefaultServer(String parameter) throws TelteTixException {
        try {
            engine.setDefaultServer(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    public String getDomain() {
        return engine.getDomain();
    }

    public void setDomain(String parameter) throws TelteTixException {
        try {
            engine.setDomain(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
     * Reads the engine's response text, which WhoisBeanInfo publishes as the read-only domainInfo
     * property.
     */
    public String getDomainInfo() {
        return engine.getResponse();
    }

    public byte[] getFirewallData() {
        return engine.getFirewallData();
    }

    public void setFirewallData(byte[] parameter) throws TelteTixException {
        try {
            engine.setFirewallData(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    public String getFirewallHost() {
        return engine.getFirewallHost();
    }

    public void setFirewallHost(String parameter) throws TelteTixException {
        try {
            engine.setFirewallHost(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    public String getFirewallPassword() {
        return engine.getFirewallPassword();
    }

    public void setFirewallPassword(String parameter) throws TelteTixException {
        try {
            engine.setFirewallPassword(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    public int getFirewallPort() {
        return engine.getFirewallPort();
    }

    public void setFirewallPort(int parameter) throws TelteTixException {
        try {
            engine.setFirewallPort(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    public int getFirewallType() {
        return engine.getFirewallType();
    }

    public void setFirewallType(int parameter) throws TelteTixException {
        try {
            engine.setFirewallType(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    public String getFirewallUser() {
        return engine.getFirewallUser();
    }

    public void setFirewallUser(String parameter) throws TelteTixException {
        try {
            engine.setFirewallUser(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    public String getLocalHost() {
        return engine.getLocalHost();
    }

    public void setLocalHost(String parameter) throws TelteTixException {
        try {
            engine.setLocalHost(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    public String getServer() {
        return engine.getServer();
    }

    public void setServer(String parameter) throws TelteTixException {
        try {
            engine.setServer(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    public Object getSocketHandle() {
        return engine.getSocketHandle();
    }

    public int getTimeout() {
        return engine.getTimeout();
    }

    public void setTimeout(int parameter) throws TelteTixException {
        try {
            engine.setTimeout(parameter);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
     * Overload that forwards an offset and a length into parameter; introspection maps only the
     * single-argument setFirewallData.
     */
    public void setFirewallData(byte[] parameter, int i, int len) throws TelteTixException {
        try {
            engine.setFirewallData(parameter, i, len);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    public void doEvents() throws TelteTixException {
        try {
            engine.doEvents();
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    /**
     * The argument is handed straight to the engine; the domain property set by setDomain is not
     * read here.
     */
    public void query(String domain) throws TelteTixException {
        try {
            engine.query(domain);
        } catch (ProtocolException ex) {
            throw new TelteTixException(ex);
        }
    }

    void writeObject(ObjectOutputStream out) throws IOException 
	{
    }

    void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException 
	{
    }

    /**
     * Builds a WhoisErrorEvent carrying the code and description and hands it to the registered
     * listener, if there is one. Any Throwable from the listener is caught and discarded, so it
     * never propagates back to the caller of fireError.
     */
    public void fireError(int ec, String ed) 
	{
        if (eventListener != null) {
            WhoisErrorEvent ee = new WhoisErrorEvent(this);
            ee.errorCode = ec;
            ee.description = ed;
            try {
                eventListener.error(ee);
            } catch (Throwable t) {
            }
        }
    }
       
     
	/**
	 * Holds only one listener: a second call replaces the first instead of throwing
	 * TooManyListenersException.
	 */
	public synchronized void addWhoisEventListener(WhoisEventListener wl) throws TooManyListenersException {
        eventListener = wl;
    }
    
    /**
     * Clears the slot only when wl is the same object that is currently registered; any other
     * argument leaves it unchanged.
     */
    public synchronized void removeWhoisEventListener(WhoisEventListener wl) {
        if (eventListener == wl) eventListener = null;
    }
}
