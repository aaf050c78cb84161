/*
 * Implements X509TrustManager by handing every call to the first X509TrustManager of the
 * platform's default TrustManagerFactory, initialised with the default key store. A new factory is
 * built on each call and nothing is cached.
 */
package raltalix.ucstash.helper;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SystemTrustManager implements X509TrustManager {
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    public final X509Certificate[] getAcceptedIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (final CertificateException e) {
            // A failure to obtain the platform manager yields an empty issuer list instead of an
            // exception.
            return new X509Certificate[0];
        }
    }

    // Checks are handed to the platform's default trust store.
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's system CA certificates.
            factory.init((KeyStore) null);
            for (final TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
            }
        } catch (final GeneralSecurityException e) {
            // Lookup failures are rethrown as CertificateException, so the check methods report
            // them the same way as a rejected chain.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
