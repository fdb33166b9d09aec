/*
 * Pairs with ProtocolClient, which builds it in its constructor and whose handshake and state
 * logic all run inside these forwarded callbacks; the owner's trust store setting decides whether
 * sockets get TLS.
 */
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
   * Wrapping by the provider applies only when the owner has a trust store and the socket is not
   * already SSL; the target host, not the proxy host, is passed along.
   */
  public Socket wrapSocket(Socket pSocket) throws ProtocolException
  {
    if (!owner.getTrustStore().equals("") && !owner.proxyProvider.isSslSocket(pSocket))
    {
      return owner.proxyProvider.wrapSocket(pSocket, owner.getRemoteHost());
    }
    else
    {
      return super.wrapSocket(pSocket);
    }

  }

  public void onConnectResult(ProtocolException ex)
  {
    owner.onConnectComplete(ex);
  }


  public void onDisconnect(ProtocolException ex)
  {
    owner.handleError(ex);
  }


  public void onData(byte[] data, boolean endLine)
  {
    owner.handleData(data, endLine);
  }


  public void onError(ProtocolException ex)
  {
    owner.handleConnectedError(ex);
  }


  public void onWriteReady()
  {
    owner.onReadyToSend();
  }

  public void onSent(int error, byte[] data)
  {
    owner.handleInfo(error, data);
  }


}
