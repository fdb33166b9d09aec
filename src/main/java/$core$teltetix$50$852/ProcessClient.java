/*
 * Remote-process client built on ProcessBase that starts on port 514 and forwards base callbacks
 * to an optional ProcessEventListener. Connect and disconnect events pass on the exception's code
 * and message, or 0 and "OK" when there is none. Server data goes to fireStdout and client data to
 * fireStderr. The local user is kept as the base prefix and the remote user as its suffix.
 */
package $core$teltetix$50$852;

public class ProcessClient extends ProcessBase {

  static final int RSH_PORT = 514;
  private ProcessEventListener processListener = null;

  /**
   * A listener that is not a ProcessEventListener, null included, is dropped, so events go
   * nowhere. A ProtocolException from setting the port is ignored.
   */
  public ProcessClient(Object listener, Object configurationData) {
    super(configurationData);
    if (listener instanceof ProcessEventListener) {
      processListener = (ProcessEventListener)listener;
    }
    try {
      setRemotePort(RSH_PORT);
    } catch (ProtocolException e) {
    }
  }

  public String getLocalUser() {
    return getPrefix();
  }

  /**
   * Sets the local user; it also becomes the remote user if no remote user is set yet.
   *
   * @param localUser the local user name
   */
  public void setLocalUser(String localUser) {
    if (getRemoteUser().length() == 0) setRemoteUser(localUser);
    setPrefix(localUser);
  }

  public String getRemoteUser() {
    return getSuffix();
  }

  public void setRemoteUser(String remoteUser) {
    setSuffix(remoteUser);
  }


  public void onConnected(ProtocolException error) {
    super.onConnected(error);

    if (processListener != null) {
      if (error != null) {
        processListener.fireConnected(error.getCode(), error.getMessage());
      }
      else {
        processListener.fireConnected(0, "OK");
      }
    }
  }
  public void onDisconnected(ProtocolException error) {
    super.onDisconnected(error);

    if (processListener != null) {
      if (error != null) {
        processListener.fireDisconnected(error.getCode(), error.getMessage());
      }
      else {
        processListener.fireDisconnected(0, "OK");
      }
    }
  }
  public void onServerData(byte[] data, boolean endOfLine) {
    if (processListener != null) {
      processListener.fireStdout(data, endOfLine);
    }
  }
  public void onClientData(byte[] data, boolean endOfLine) {
    if (processListener != null) {
      processListener.fireStderr(data, endOfLine);
    }
  }
  /**
   * Unlike the connect and disconnect callbacks, this one needs a non-null error.
   */
  public void fireError(ProtocolException error) {
    if (processListener != null) {
      processListener.fireError(error.getCode(), error.getMessage());
    }
  }

}
