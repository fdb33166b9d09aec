/*
 * Exposes a TCP socket component as a JavaBean by forwarding every property and action to one
 * ProtocolClient held in core, with calls that may fail rethrown as TelteTixException. The
 * constructor creates that core with this instance as its SocketListener, then applies default
 * property values while core.initializing is set. Events travel the other way: each fire method
 * wraps its arguments in an event object and passes it to the single registered
 * IpportEventListener. Getters declare no exception and return the core's value directly.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.ProtocolClient;
import $core$teltetix$50$852.SocketListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper around a ProtocolClient. Every call delegates to core, and each ProtocolException is
 * rethrown as an TelteTixException so callers deal with a single exception type.
 */
public class Ipport implements SocketListener, Serializable {
    
    private transient String pendingData = null;	
    /**
     * Codes accepted by setFirewallType; IpportFirewallTypePropertyEditor keeps its own copy of
     * the numbers 0 to 3 in this order, so the two lists must change together.
     */
    public final static int fwNone = 0;
    public final static int fwTunnel = 1;
    public final static int fwSOCKS4 = 2;
    public final static int fwSOCKS5 = 3;
    /**
     * The one delegate behind every accessor and action below; the constructor assigns it before
     * any other method on the bean can be called.
     */
    private ProtocolClient core = null;
    /**
     * Holds at most one listener; being transient, a deserialized bean has no listener until one
     * is added again.
     */
    private transient IpportEventListener eventListener = null;
        
    /**
     * The value is fixed and setAbout ignores its argument, so About is read-only in effect;
     * setAbout still has to exist because IpportBeanInfo names it as the property's write method.
     */
    public String getAbout() {
        return "IP*Works! V5 Java Edition - www.vendor.example";
    }
    public void setAbout(String s){
    }
    
            
	/**
	 * Not described in IpportBeanInfo, so builder tools do not list it; the constructor seeds it
	 * from Beans.isGuiAvailable().
	 */
	public void setGuiAvailable(boolean bGuiAvailable) throws TelteTixException {
		try {
			core.setGuiAvailable(bGuiAvailable);
		} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	}
    
    
	/**
	 * The no-argument constructor lets bean tools create the bean, so it declares no checked
	 * exception even though the core setters can throw.
	 */
	public Ipport() {
		EvaluationNotice.showEvaluationNotice(11);
		try {
			core = new ProtocolClient(this, this);
			// flag stays set while the default property values are applied
			core.initializing = true;
			
			// The defaults run in sequence inside one try, so if any setter throws, the defaults
			// after it are skipped and keep whatever the core started with.
			core.setGuiAvailable(java.beans.Beans.isGuiAvailable());
			core.setEOL(new byte[0]);
			core.setFirewallHost("");
			core.setFirewallPassword("");
			core.setFirewallPort(0);
			core.setFirewallType(fwNone);
			core.setFirewallUser("");
			core.setInBufferSize(2048);
			core.setKeepAlive(false);
			core.setLinger(true);
			core.setLocalPort(0);
			core.setMaxLineLength(2048);
			core.setOutBufferSize(2048);
			core.setRemoteHost("");
			core.setRemotePort(0);
			core.setTimeout(0);	
		}catch(ProtocolException ex){
		}
		// Placed after the try/catch so the flag is cleared even when a default setter threw
		// ProtocolException.
		core.initializing = false;
	}
        
    /**
     * pAbout is ignored; the result is the same as the no-argument constructor.
     */
    public Ipport(String pAbout) {
		this();
	}

	   public boolean isAcceptData() { 
		return core.isAcceptData(); 
	   }

	   public void setAcceptData(boolean bAcceptData) throws TelteTixException {
		try { 
			core.setAcceptData(bAcceptData);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   /**
	    * No setter exists, so IpportBeanInfo passes null as the write method and the property is
	    * read-only.
	    */
	   public int getBytesSent() { 
		return core.getBytesSent(); 
	   }

	   public boolean isConnected() { 
		return core.isConnected(); 
	   }

	   /**
	    * Assigning true or false is passed to the core as it is, and the property serves as a
	    * connect or disconnect action rather than a stored flag.
	    */
	   public void setConnected(boolean bConnected) throws TelteTixException {
		try { 
			core.setConnected(bConnected);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   /**
	    * Write-only: there is no getter, and the bytes go to core.write, not to a stored field;
	    * the three-argument overload further down sends a slice through core.writePart.
	    */
	   public void setDataToSend(byte[] byData) throws TelteTixException {
		try {
			core.write(byData);
		} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	}

	   public byte[] getEOL() { 
		return core.getEOL(); 
	   }

	   /**
	    * A second overload takes an offset and length and passes them through unchanged.
	    */
	   public void setEOL(byte[] byEOL) throws TelteTixException {
		try { 
			core.setEOL(byEOL);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public byte[] getFirewallData() { 
		return core.getFirewallData(); 
	   }

	   /**
	    * Like EOL, this has a slice overload that forwards offset and length unchanged.
	    */
	   public void setFirewallData(byte[] byFirewallData) throws TelteTixException {
		try {
			core.setFirewallData(byFirewallData);
		} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public String getFirewallHost() { 
		return core.getFirewallHost(); 
	   }

	   public void setFirewallHost(String pFirewallHost) throws TelteTixException {
		try { 
			core.setFirewallHost(pFirewallHost);
		} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public String getFirewallPassword() { 
		return core.getFirewallPassword(); 
	   }

	   public void setFirewallPassword(String pFirewallPassword) throws TelteTixException {
		try { 
			core.setFirewallPassword(pFirewallPassword);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public int getFirewallPort() { 
		return core.getFirewallPort(); 
	   }

	   public void setFirewallPort(int iFirewallPort) throws TelteTixException {
		try { 
			core.setFirewallPort(iFirewallPort);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public int getFirewallType() { 
		return core.getFirewallType(); 
	   }

	   public void setFirewallType(int iFirewallType) throws TelteTixException {
		try { 
			core.setFirewallType(iFirewallType);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public String getFirewallUser() { 
		return core.getFirewallUser(); 
	   }

	   public void setFirewallUser(String pFirewallUser) throws TelteTixException {
		try { 
			core.setFirewallUser(pFirewallUser);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public int getInBufferSize() { 
		return core.getInBufferSize(); 
	   }

	   public void setInBufferSize(int iInBufferSize) throws TelteTixException {
		try { 
			core.setInBufferSize(iInBufferSize);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public boolean isKeepAlive() { 
		return core.isKeepAlive(); 
	   }

	   public void setKeepAlive(boolean bKeepAlive) throws TelteTixException {
		try { 
			core.setKeepAlive(bKeepAlive);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public boolean isLinger() { 
		return core.isLinger(); 
	   }

	   public void setLinger(boolean bLinger) throws TelteTixException {
		try { 
			core.setLinger(bLinger);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public String getLocalHost() { 
		return core.getLocalHost(); 
	   }

	   public void setLocalHost(String pLocalHost) throws TelteTixException {
		try { 
			core.setLocalHost(pLocalHost);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public int getLocalPort() { 
		return core.getLocalPort(); 
	   }

	   public void setLocalPort(int iLocalPort) throws TelteTixException {
		try { 
			core.setLocalPort(iLocalPort);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public int getMaxLineLength() { 
		return core.getMaxLineLength(); 
	   }

	   public void setMaxLineLength(int iMaxLineLength) throws TelteTixException {
		try { 
			core.setMaxLineLength(iMaxLineLength);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public int getOutBufferSize() { 
		return core.getOutBufferSize(); 
	   }

	   public void setOutBufferSize(int iOutBufferSize) throws TelteTixException {
		try { 
			core.setOutBufferSize(iOutBufferSize);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public String getRemoteHost() { 
		return core.getRemoteHost(); 
	   }

	   public void setRemoteHost(String pRemoteHost) throws TelteTixException {
		try { 
			core.setRemoteHost(pRemoteHost);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public int getRemotePort() { 
		return core.getRemotePort(); 
	   }

	   public void setRemotePort(int iRemotePort) throws TelteTixException {
		try { 
			core.setRemotePort(iRemotePort);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   /**
	    * Read-only; the handle is typed as Object and passed back from the core as is.
	    */
	   public Object getSocketHandle() { 
		return core.getSocketHandle(); 
	   }

	   public int getTimeout() { 
		return core.getTimeout(); 
	   }

	   public void setTimeout(int iTimeout) throws TelteTixException {
		try { 
			core.setTimeout(iTimeout);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	/**
	 * pOffset and pLen reach core.writePart without checks here, so any range error comes from the
	 * core.
	 */
	public void setDataToSend(byte[] byData, int pOffset, int pLen)
			throws TelteTixException {
		try {
			core.writePart(byData, pOffset, pLen);
		} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	}

	   public void setEOL(byte[] byEOL, int pOffset, int pLen) throws TelteTixException {
		try { 
			core.setEOL(byEOL, pOffset, pLen);
			
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }

	   public void setFirewallData(byte[] byFirewallData, int pOffset, int pLen) throws TelteTixException {
	           try { 
			core.setFirewallData(byFirewallData, pOffset, pLen);
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}
	   }
	
    /**
     * Takes host and port as arguments instead of going through the remoteHost and remotePort
     * properties.
     */
    public void connect(String pHost, int pPort) throws TelteTixException {
	  try {
	    core.connect(pHost,pPort);
	  } catch (ProtocolException cex) {
	    throw new TelteTixException(cex);
	  }
    }
	
 public void disconnect() throws TelteTixException {
    try {
      core.disconnect();
    } catch (ProtocolException cex) {
      throw new TelteTixException(cex);
    }
  }

  public void doEvents() throws TelteTixException {
    try {
        core.doEvents();
    } catch (ProtocolException cex) {
      throw new TelteTixException(cex);
    }
  }

    
	/**
	 * Calls core.send, a different core entry point from the core.write used by setDataToSend.
	 */
	public void send(byte[] pBytes) throws TelteTixException {
         try { 
			core.send(pBytes);
			} catch (ProtocolException cex) {
			throw new TelteTixException(cex);
		}           
         }
        
               
        void writeState(ObjectOutputStream oos)
                throws IOException{
        }
        
        void readState(ObjectInputStream ois)
                throws ClassNotFoundException, IOException{
        }
        
  
   // Event firing methods
   
    public void fireConnected(int pStatusCode, String pDescription) {
      // With no listener registered, no event object is built and the notification is dropped.
      if (eventListener != null) {
	        IpportConnectedEvent e = new IpportConnectedEvent(this);
	        
                e.statusCode = pStatusCode;
                e.description = pDescription;
                
                // Anything the listener throws, including Errors, is caught and discarded, so it
                // never reaches the code that fired the event.
                try {
		  eventListener.connected(e);
                } catch(Throwable t) { }
      }
    }
          /**
           * The pText array is stored in the event by reference, so the listener sees the same
           * array the caller passed.
           */
          public void fireDataIn(byte[] pText, boolean pEOL) {
      if (eventListener != null) {
	        IpportDataInEvent e = new IpportDataInEvent(this);
	        
                e.text = pText;
                e.EOL = pEOL;
                
                try {
		  eventListener.dataIn(e);
                } catch(Throwable t) { }
      }
    }

    public void fireDisconnected(int pStatusCode, String pDescription) {
      if (eventListener != null) {
	        IpportDisconnectedEvent e = new IpportDisconnectedEvent(this);
	        
                e.statusCode = pStatusCode;
                e.description = pDescription;
                
                try {
		  eventListener.disconnected(e);
                } catch(Throwable t) { }
      }
    }
          /**
           * Carries an error code and description in place of the status code used by the connect
           * and disconnect events.
           */
          public void fireError(int pErrorCode, String pDescription) {
      if (eventListener != null) {
	        IpportErrorEvent e = new IpportErrorEvent(this);
	        
                e.errorCode = pErrorCode;
                e.description = pDescription;
                
                try {
		  eventListener.error(e);
                } catch(Throwable t) { }
      }
    }

    /**
     * The event carries nothing beyond its source, this bean.
     */
    public void fireReadyToSend() {
      if (eventListener != null) {
	        IpportReadyToSendEvent e = new IpportReadyToSendEvent(this);
	        
                
                try {
		  eventListener.readyToSend(e);
                } catch(Throwable t) { }
      }
    }


  
  /**
   * Only one listener is kept: a second call replaces the first, and the method as written never
   * raises TooManyListenersException.
   */
  public synchronized void addIpportEventListener(IpportEventListener l) throws TooManyListenersException {
    eventListener = (IpportEventListener) l;
  }

  /**
   * Clears the listener only when l is the same instance that is registered; passing any other
   * listener leaves it in place.
   */
  public synchronized void removeIpportEventListener(IpportEventListener l) {
    if (eventListener == l) eventListener = null;
  }
   
}
