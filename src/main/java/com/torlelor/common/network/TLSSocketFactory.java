/*
 * An SSLSocketFactory that wraps the platform's default TLS factory. Every createSocket overload
 * delegates to it and then passes the socket through enableTLS, which restricts the socket to TLS
 * 1.1 and 1.2 when enableModernTls is set. The four-argument constructor first builds the same
 * delegate and then validates its inputs, so it either fails or yields a factory that differs from
 * the default form only in that flag.
 */
package com.torlelor.common.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory whose sockets enable TLS 1.1 and 1.2, which API 16 to 19 support but do not turn
 * on by default.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * setEnabledProtocols replaces the whole list, so sockets from this factory have every other
     * protocol version turned off, older and newer alike.
     */
    private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory delegate;
    private boolean enableModernTls = true;

    public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // Passing null key managers, trust managers and random source makes the context use the
        // platform defaults, so server certificates go through the platform's normal checks.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    /**
     * For a transport to one https address. Certificates are always checked by the platform:
     * trustAllCertificates must be false. enableModernTls turns TLS 1.1 and 1.2 on, as the
     * no-argument form does.
     */
    public TLSSocketFactory(boolean trustAllCertificates, boolean enableModernTls, URL url)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // Runs first, so the delegate exists before any argument check can throw.
        this();
        if (trustAllCertificates) {
            throw new IOException("certificates are always checked");
        }
        // A null address is rejected as well, and its message then reads "null". Only the scheme
        // is checked here; the rest of the address is not stored.
        if (url == null || !"https".equalsIgnoreCase(url.getProtocol())) {
            throw new IOException("not an https address: " + url);
        }
        // False leaves every socket with whatever protocols the delegate enables by default.
        this.enableModernTls = enableModernTls;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket, such as a tunnel. autoClose
        // decides whether closing the TLS socket also closes s.
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTLS(Socket socket) {
        // A socket that is not an SSLSocket, or any socket when the flag is off, is returned
        // untouched.
        if (enableModernTls && socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }
        return socket;
    }
}
