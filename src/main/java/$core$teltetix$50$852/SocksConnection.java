package $core$teltetix$50$852;

import java.net.Socket;

// Connection that forwards its events to the owning client and lets the provider wrap sockets.
class SocksConnection extends ConnectionBase
{
  private final ProtocolClient owner;

  SocksConnection(ProtocolClient pOwner, Socket pSocket, Object pProxyContext, Class pProxyClass,
                  Object pErrorHandlers) throws ProtocolException
  {
    super(pSocket, pProxyContext, pProxyClass, pErrorHandlers);
    owner = pOwner;
  }

  /**
   * A socket not yet secured is wrapped by the SSL provider whenever one is named; otherwise the
   * default preparation applies.
   */
  public Socket prepareSocket(Socket pSocket) throws ProtocolException
  {
    if (!owner.getSslProvider().equals("") && !owner.proxyProvider.isSecured(pSocket))
    {
      return owner.proxyProvider.wrapSocket(pSocket);
    }
    else
    {
      return super.prepareSocket(pSocket);
    }

  }

  public void onConnected(ProtocolException ex)
  {
    owner.onConnectComplete(ex);
  }


  /**
   * Disconnects go to handleError, which decides between a failed-connect and a disconnected
   * event.
   */
  public void onDisconnected(ProtocolException ex)
  {
    owner.handleError(ex);
  }


  public void onDataIn(byte[] data, boolean endLine)
  {
    owner.handleData(data, endLine);
  }


  public void onError(ProtocolException ex)
  {
    owner.handleConnectedError(ex);
  }


  public void onReadyToSend()
  {
    owner.onReadyToSend();
  }

  public void onInfo(int error, byte[] data)
  {
    owner.handleInfo(error, data);
  }


}
