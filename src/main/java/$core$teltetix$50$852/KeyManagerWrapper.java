/*
 * Wraps X509 key managers so that each key-selection call is printed to standard output and then
 * passed to the wrapped manager. wrap turns an array of managers into wrappers, keeping their
 * order. Each method logs its arguments, calls the delegate, logs what came back and returns the
 * delegate's result as is.
 */
package $core$teltetix$50$852;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.X509KeyManager;

class KeyManagerWrapper implements X509KeyManager {
  private X509KeyManager delegate;

  public KeyManagerWrapper(X509KeyManager delegate) {
    this.delegate = delegate;
  }

  /**
   * Each element is cast to X509KeyManager, so an element of any other KeyManager type throws
   * ClassCastException. An empty array gives an empty result.
   */
  static X509KeyManager[] wrap(KeyManager[] managers) {
    X509KeyManager[] xManagers = new X509KeyManager[managers.length];
    for (int i = 0; i < managers.length; i++) {
      xManagers[i] = new KeyManagerWrapper((X509KeyManager)managers[i]);
    }
    return xManagers;
  }

  public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
    System.out.println("----------------------- KM chooseClientAlias -----------------------");
    // The arrays are only printed, and the delegate still receives the arguments as passed.
    DebugDump.dump("KeyTypes", keyTypes);
    DebugDump.dump("Issuers", issuers);
    String result = delegate.chooseClientAlias(keyTypes, issuers, socket);
    System.out.println("Result: "+result);
    System.out.println("----------------------- KM chooseClientAlias END-----------------------");
    return result;
  }

  public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
    System.out.println("----------------------- KM chooseServerAlias -----------------------");
    System.out.print("KeyType: ");
    System.out.println(keyType);
    DebugDump.dump("Issuers", issuers);
    String result = delegate.chooseServerAlias(keyType, issuers, socket);
    System.out.println("Result: "+result);
    System.out.println("----------------------- KM chooseServerAlias END-----------------------");
    return result;
  }

  /**
   * The chain is printed after the call, so the output shows the certificates the delegate
   * returned for the alias.
   */
  public X509Certificate[] getCertificateChain(String alias) {
    System.out.println("----------------------- KM getCertificateChain -----------------------");
    System.out.println("Alias: "+alias);
    X509Certificate[] result = delegate.getCertificateChain(alias);
    DebugDump.dump("Result", result);
    System.out.println("----------------------- KM getCertificateChain END-----------------------");
    return result;
  }

  /**
   * Only banner lines are printed here, not the arguments or the aliases, before the delegate's
   * answer is returned.
   */
  public String[] getClientAliases(String keyType, Principal[] issuers) {
    System.out.println("----------------------- KM getClientAliases -----------------------");
    System.out.println("----------------------- KM getClientAliases TODO-----------------------");
    return delegate.getClientAliases(keyType, issuers);
  }

  /**
   * Only the key's algorithm and format are printed, never the key itself. A null result is
   * printed as null.
   */
  public PrivateKey getPrivateKey(String alias) {
    System.out.println("----------------------- KM getPrivateKey -----------------------");
    System.out.println(alias);
    PrivateKey result = delegate.getPrivateKey(alias);
    if (result == null) {
      System.out.println("Result: "+result);
    }
    else {
      System.out.println("Result: algorithm: "+result.getAlgorithm()+" format: "+result.getFormat());
    }
    System.out.println("----------------------- KM getPrivateKey END -----------------------");
    return result;
  }

  public String[] getServerAliases(String keyType, Principal[] issuers) {
    System.out.println("----------------------- KM getServerAliases -----------------------");
    System.out.println("----------------------- KM getServerAliases TODO -----------------------");
    return delegate.getServerAliases(keyType, issuers);
  }
}
