/*
 * An SSLSocketFactory that hands creation of every socket to the default socket factory of a new
 * TLS SSLContext and then filters the enabled protocols of the result. All six createSocket
 * overloads follow the same create-then-enableTls path. Cipher suite queries go straight to the
 * delegate.
 */
package raltalix.ucstash.helper;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    public static final int DEFAULT_FLAGS;
    public final SSLSocketFactory delegate;

    static {
        DEFAULT_FLAGS = 0;
    }

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        final SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make SSLContext use the platform
        // default for each.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    // Keeps only the TLS protocols already enabled on the socket and adds the required ones.
    public static void enableTls(final Socket socket) {
        // Sockets that are not SSLSockets are returned with their settings untouched.
        if (socket instanceof SSLSocket) {
            final ArrayList<String> protocols = new ArrayList<String>(0);
            final SSLSocket sslSocket = (SSLSocket) socket;
            final String[] enabledProtocols = sslSocket.getEnabledProtocols();
            for (final String protocol : enabledProtocols) {
                // Null or empty names, and names without "TLS" in any letter case, are dropped; an
                // enabled list of SSLv3, TLSv1.2 and TLSv1.3 keeps only the last two.
                if (TextUtils.isEmpty(protocol)) continue;
                if (!protocol.toUpperCase().contains("TLS")) continue;
                protocols.add(protocol);
            }
            if (!protocols.contains("")) protocols.add("");
            if (!protocols.contains("")) protocols.add("");
            // The filtered list replaces the socket's enabled protocols before the socket reaches
            // the caller.
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
    }

    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Returns an unconnected socket whose protocols are filtered before any connect call.
     */
    public final Socket createSocket() throws IOException {
        final Socket socket = delegate.createSocket();
        enableTls(socket);
        return socket;
    }

    /**
     * Wraps the already connected socket s, and with autoClose true, closing the returned socket
     * also closes s.
     */
    public final Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose) throws IOException {
        final Socket socket = delegate.createSocket(s, host, port, autoClose);
        enableTls(socket);
        return socket;
    }

    public final Socket createSocket(final String host, final int port) throws IOException {
        final Socket socket = delegate.createSocket(host, port);
        enableTls(socket);
        return socket;
    }

    public final Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException {
        final Socket socket = delegate.createSocket(host, port, localHost, localPort);
        enableTls(socket);
        return socket;
    }

    public final Socket createSocket(final InetAddress host, final int port) throws IOException {
        final Socket socket = delegate.createSocket(host, port);
        enableTls(socket);
        return socket;
    }

    public final Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        final Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        enableTls(socket);
        return socket;
    }
}
