/*
 * Exposes multicast UDP sending and receiving as a bean whose working state lives in a single
 * MulticastUdpPort delegate created by the constructor. Calls flow outward from the property
 * setters and send methods to the delegate. Calls flow inward from the delegate through the three
 * fire methods to at most one McastEventListener. Getters return the delegate's values unchanged
 * and declare no exception. Listener failures are swallowed in every fire method, so they never
 * reach the delegate.
 */
package teltetix;

import $core$teltetix$50$852.MulticastUdpPort;
import $core$teltetix$50$852.UdpListener;
import $core$teltetix$50$852.ProtocolException;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper around MulticastUdpPort. Each property and method forwards to the delegate and
 * rethrows its ProtocolException as TelteTixException. As a UdpListener, the fire methods turn those
 * callbacks into McastEventListener calls.
 */
public class Mcast implements UdpListener, Serializable {

    public String getAbout() {
        return "IP*Works! V5 Java Edition - www.vendor.example";
    }

    /**
     * Ignores its argument. The empty setter gives About a write method while getAbout keeps
     * returning the same text.
     */
    public void setAbout(final String value) {
    }

    /**
     * Lets a caller override the value the constructor takes from Beans.isGuiAvailable().
     */
    public void setGuiAvailable(boolean value) throws TelteTixException {
        try {
            delegate.setGuiAvailable(value);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    /**
     * Defaults are applied while delegate.initializing is raised. If any of these setters throws a
     * ProtocolException, it is discarded and the remaining defaults are skipped.
     */
    public Mcast() {
        // Runs on every construction, including through Mcast(String), before the delegate exists.
        EvaluationNotice.showEvaluationNotice(26);
        try {
            // This object, itself a UdpListener, is passed as both constructor arguments.
            delegate = new MulticastUdpPort(this, this);
            // The flag is raised only for the default assignments. It is lowered after the catch,
            // so it is cleared even when one of these setters fails partway through.
            delegate.initializing = true;
            delegate.setGuiAvailable(Beans.isGuiAvailable());
            // Both buffers and the maximum packet size default to 0x800, which is 2048.
            delegate.setInBufferSize(0x800);
            delegate.setLocalPort(0);
            delegate.setMaxPacketSize(0x800);
            delegate.setMulticastGroup("");
            delegate.setOutBufferSize(0x800);
            delegate.setQOSFlags(0);
            delegate.setRemoteHost("");
            delegate.setRemotePort(0);
            delegate.setTimeToLive(7);
        } catch (ProtocolException ce) {
        }
        delegate.initializing = false;
    }

    /**
     * The string argument is ignored, so construction is the same as Mcast().
     */
    public Mcast(String t) {
        this();
    }

    /**
     * Getters read the delegate directly and throw no TelteTixException. Only setters and actions
     * wrap ProtocolException.
     */
    public boolean isAcceptData() {
        return delegate.isAcceptData();
    }

    public void setAcceptData(boolean __val) throws TelteTixException {
        try {
            delegate.setAcceptData(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public boolean isActive() {
        return delegate.isActive();
    }

    public void setActive(boolean __val) throws TelteTixException {
        try {
            delegate.setActive(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    /**
     * Stores the data on the delegate through setDataToSend. The three-argument overload further
     * down sends instead.
     */
    public void setDataToSend(byte[] dataToSend) throws TelteTixException {
        try {
            delegate.setDataToSend(dataToSend);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public int getInBufferSize() {
        return delegate.getInBufferSize();
    }

    public void setInBufferSize(int __val) throws TelteTixException {
        try {
            delegate.setInBufferSize(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public String getLocalHost() {
        return delegate.getLocalHost();
    }

    public void setLocalHost(String __val) throws TelteTixException {
        try {
            delegate.setLocalHost(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public int getLocalPort() {
        return delegate.getLocalPort();
    }

    public void setLocalPort(int __val) throws TelteTixException {
        try {
            delegate.setLocalPort(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public boolean isLoopback() {
        return delegate.isLoopback();
    }

    public void setLoopback(boolean __val) throws TelteTixException {
        try {
            delegate.setLoopback(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public int getMaxPacketSize() {
        return delegate.getMaxPacketSize();
    }

    public void setMaxPacketSize(int __val) throws TelteTixException {
        try {
            delegate.setMaxPacketSize(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public String getMulticastGroup() {
        return delegate.getMulticastGroup();
    }

    public void setMulticastGroup(String __val) throws TelteTixException {
        try {
            delegate.setMulticastGroup(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public int getOutBufferSize() {
        return delegate.getOutBufferSize();
    }

    public void setOutBufferSize(int __val) throws TelteTixException {
        try {
            delegate.setOutBufferSize(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public int getQOSFlags() {
        return delegate.getQOSFlags();
    }

    public void setQOSFlags(int __val) throws TelteTixException {
        try {
            delegate.setQOSFlags(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public String getReceiveInterface() {
        return delegate.getReceiveInterface();
    }

    public void setReceiveInterface(String __val) throws TelteTixException {
        try {
            delegate.setReceiveInterface(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public String getRemoteHost() {
        return delegate.getRemoteHost();
    }

    public void setRemoteHost(String __val) throws TelteTixException {
        try {
            delegate.setRemoteHost(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public int getRemotePort() {
        return delegate.getRemotePort();
    }

    public void setRemotePort(int __val) throws TelteTixException {
        try {
            delegate.setRemotePort(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public String getSendInterface() {
        return delegate.getSendInterface();
    }

    public void setSendInterface(String __val) throws TelteTixException {
        try {
            delegate.setSendInterface(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public boolean isShareLocalPort() {
        return delegate.isShareLocalPort();
    }

    public void setShareLocalPort(boolean __val) throws TelteTixException {
        try {
            delegate.setShareLocalPort(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    /**
     * Read-only, since no setter exists, and the handle is returned as an untyped Object.
     */
    public Object getSocketHandle() {
        return delegate.getSocketHandle();
    }

    public int getTimeToLive() {
        return delegate.getTimeToLive();
    }

    public void setTimeToLive(int __val) throws TelteTixException {
        try {
            delegate.setTimeToLive(__val);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    /**
     * Despite its name, this overload calls delegate.send with an offset and length, like
     * send(byte[]) but for part of the array. It never calls delegate.setDataToSend.
     */
    public void setDataToSend(byte[] dataToSend, int dataOffset, int dataLength) throws TelteTixException {
        try {
            delegate.send(dataToSend, dataOffset, dataLength);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    public void doEvents() throws TelteTixException {
        try {
            delegate.doEvents();
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    /**
     * Passes the whole array to delegate.send. To pass only part of an array, use the
     * three-argument setDataToSend.
     */
    public void send(byte[] dataToSend) throws TelteTixException {
        try {
            delegate.send(dataToSend);
        } catch (ProtocolException __ex) {
            throw new TelteTixException(__ex);
        }
    }

    void writeState(ObjectOutputStream s) throws IOException {
    }

    void readState(ObjectInputStream s) throws ClassNotFoundException, IOException {
    }

    /**
     * transient variable
     */
    private transient String reservedString = null;

    /**
     * The concrete core class.
     */
    private MulticastUdpPort delegate = null;

    /**
     * UdpListener callbacks
     */
    public void fireDataIn(byte[] datagram, String sourceAddress, int sourcePort) {
        // With no listener registered the callback does nothing. This covers any callback made
        // before addMcastEventListener is first called.
        if (eventListener != null) {
            McastDataInEvent e = new McastDataInEvent(this);
            // The event holds the same array reference the delegate passed in, not a copy.
            e.datagram = datagram;
            e.sourceAddress = sourceAddress;
            e.sourcePort = sourcePort;
            // Anything the listener throws, including an Error, is discarded, so a failing handler
            // never propagates back into the delegate's callback.
            try {
                eventListener.dataIn(e);
            } catch (Throwable t) {
            }
        }
    }

    public void fireError(int errorCode, java.lang.String description) {
        // Copies the delegate's error code and description onto the event. As in fireDataIn, a
        // failing listener is ignored.
        if (eventListener != null) {
            McastErrorEvent e = new McastErrorEvent(this);
            e.errorCode = errorCode;
            e.description = description;
            try {
                eventListener.error(e);
            } catch (Throwable t) {
            }
        }
    }

    public void fireReadyToSend() {
        if (eventListener != null) {
            // The event is built with only this bean as its argument.
            McastReadyToSendEvent e = new McastReadyToSendEvent(this);
            try {
                eventListener.readyToSend(e);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * The single registered event listener.
     */
    private transient McastEventListener eventListener = null;

    public synchronized void addMcastEventListener(McastEventListener l) throws TooManyListenersException {
        // Only one listener is kept. A second call replaces the first without throwing
        // TooManyListenersException, and passing null clears it.
        eventListener = l;
    }

    /**
     * Removes the event listener.
     */
    public synchronized void removeMcastEventListener(McastEventListener l) {
        // Compares by reference, so removing a listener other than the current one leaves the
        // current one registered.
        if (eventListener == l) eventListener = null;
    }
}
