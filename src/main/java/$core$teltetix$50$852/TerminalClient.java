/*
 * Connects ProcessBase to an EventListener: remote user and password are stored as the base's
 * prefix and suffix, and connection changes, server data, client data and errors are forwarded
 * when a listener was supplied.
 */
package $core$teltetix$50$852;

public class TerminalClient extends ProcessBase
{
  //member vars for events honored by this class 
  static final int BUFFER_SIZE = 512;
  private EventListener listener = null; 

  //ctor
  public TerminalClient(Object listener, Object parent)
  {
    super(parent);
    if (listener instanceof EventListener) this.listener = (EventListener) listener;

    // The remote port starts at BUFFER_SIZE, 512, and a failure to set it is ignored.
    try { setRemotePort(BUFFER_SIZE); } catch(ProtocolException e) { /* ignore */ }
  }

  public String getRemoteUser(){  return getPrefix();}
  public void setRemoteUser(String remoteUser) throws ProtocolException {  setPrefix(remoteUser);}  

  public String getRemotePassword(){  return getSuffix();}
  public void setRemotePassword(String remotePassword) throws ProtocolException {  setSuffix(remotePassword);}  


  /**
   * After the base class handles it, a null exception is reported as code 0 with OK.
   */
  public void onConnected(ProtocolException e)
  {
    super.onConnected(e);
    if (listener != null) 
      if (e != null) listener.fireConnected(e.getCode(), e.getMessage());
      else           listener.fireConnected(0, "OK");
  }


  public void onDisconnected(ProtocolException e)
  {
    super.onDisconnected(e);
    if (listener != null) 
      if (e != null) listener.fireDisconnected(e.getCode(), e.getMessage());
      else           listener.fireDisconnected(0, "OK");
  }


  public void onServerData(byte[] text, boolean eol)
  {
      if (listener != null)  listener.fireStdout(text, eol);
  }


  /**
   * Client data goes out through fireStderr, while server data uses fireStdout.
   */
  public void onClientData(byte[] text, boolean eol)
  {
      if (listener != null)  listener.fireStderr(text, eol);
  }


  public void fireError(ProtocolException e)
  {
      if (listener != null)  listener.fireError(e.getCode(), e.getMessage());
  }


}
