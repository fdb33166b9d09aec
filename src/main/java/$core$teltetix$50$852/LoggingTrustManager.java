/*
 * Wraps an X509TrustManager so that each trust check and issuer query is printed to standard
 * output around the call to the wrapped manager, whose decision is passed through unchanged. wrap
 * builds a matching array of wrappers, one per input manager, so the result can stand in for the
 * original array. Each check prints the auth type and the chain, then an OK line on success, or a
 * KO line before the same CertificateException is rethrown.
 */
package $core$teltetix$50$852;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class LoggingTrustManager implements X509TrustManager {
    private X509TrustManager delegate;

    public LoggingTrustManager(X509TrustManager tm) {
        delegate = tm;
    }

    //Wrap an existing array of TrustManagers with these LoggingTrustManager.
    static X509TrustManager[] wrap(X509TrustManager[] origTrustManagers) {
        // The result has the same length and order as the input; a null input array throws
        // NullPointerException when its length is read.
        X509TrustManager[] trustManagers = new X509TrustManager[origTrustManagers.length];
        for (int i = 0; i < origTrustManagers.length; i++)
        {
            trustManagers[i] = new LoggingTrustManager(origTrustManagers[i]);
        }
        return trustManagers;
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        System.out.println("----------------------- TM checkServerTrusted -----------------------");
        System.out.println(authType);
        DebugDump.dump("Chain", chain);

        try {
            delegate.checkServerTrusted(chain, authType);
        }
        catch (CertificateException ex) {
            System.out.println("----------------------- TM checkServerTrusted KO -----------------------");
            // Rethrowing the delegate's own exception keeps its rejection, so the logging never
            // turns a failed check into a pass.
            throw ex;
        }
        System.out.println("----------------------- TM checkServerTrusted OK -----------------------");
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        System.out.println("----------------------- TM checkClientTrusted -----------------------");
        System.out.println(authType);
        DebugDump.dump("Chain", chain);

        try {
            delegate.checkClientTrusted(chain, authType);
        }
        catch (CertificateException ex) {
            System.out.println("----------------------- TM checkClientTrusted KO -----------------------");
            throw ex;
        }
        System.out.println("----------------------- TM checkClientTrusted OK -----------------------");
    }

    public X509Certificate[] getAcceptedIssuers() {
        System.out.println("----------------------- TM getAcceptedIssuers -----------------------");
        X509Certificate[] certs = delegate.getAcceptedIssuers();
        DebugDump.dump("Result", certs);
        // print rather than println, so no line break follows the end marker.
        System.out.print("----------------------- TM getAcceptedIssuers END -----------------------");
        return certs;
    }
}
