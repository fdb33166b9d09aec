package $core$teltetix$50$852;

public class ProcessClient extends ProcessBase {

  static final int DEFAULT_FLAGS = 514;
  private ProcessListener processListener = null;

  public ProcessClient(Object listener, Object configurationData) {
    super(configurationData);
    if (listener instanceof ProcessListener) {
      processListener = (ProcessListener)listener;
    }
    try {
      setOptions(DEFAULT_FLAGS);
    } catch (ProtocolException e) {
    }
  }

  public String getData() {
    return getDataText();
  }

  /**
   * Sends text; the text also becomes the input if no input is set yet.
   *
   * @param text      command
   */
  public void send(String text) {
    if (getInput().length() == 0) setInput(text);
    sendData(text);
  }

  public String getInput() {
    return getInputText();
  }

  public void setInput(String newInput) {
    setInputText(newInput);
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
  public void onStdout(byte[] data, boolean endOfLine) {
    if (processListener != null) {
      processListener.fireStdout(data, endOfLine);
    }
  }
  public void onStderr(byte[] data, boolean endOfLine) {
    if (processListener != null) {
      processListener.fireStderr(data, endOfLine);
    }
  }
  public void onError(ProtocolException error) {
    if (processListener != null) {
      processListener.fireError(error.getCode(), error.getMessage());
    }
  }

}
