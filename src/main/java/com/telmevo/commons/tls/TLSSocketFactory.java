/*
 * Wraps an SSLSocketFactory so that every SSL socket it creates also has TLSv1.2 and TLSv1.3
 * enabled when the socket supports them, in addition to its default protocols. A single instance
 * is built eagerly and shared through getInstance. Each createSocket overload calls the delegate
 * and passes the result through enableSupportedProtocols. The delegate comes from a
 * default-initialised TLS context, or from the HttpsURLConnection default when that setup throws.
 */
package com.telmevo.commons.tls;

import com.telmevo.commons.log.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSocketFactory extends SSLSocketFactory
{
    private SSLSocketFactory delegate;
    private static final SSLSocketFactory instance = new TLSSocketFactory();

    public static SSLSocketFactory getInstance()
    {
        return instance;
    }

    /**
     * Calling init with three nulls selects the default key managers, trust managers and random
     * source; a checked failure is logged and leaves delegate null, so the fallback below applies.
     */
    private TLSSocketFactory()
    {
        try
        {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);

            delegate = context.getSocketFactory();
        }
        catch (KeyManagementException e)
        {
            Log.w("TLSSocketFactory", e.toString());
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.w("TLSSocketFactory", e.toString());
        }

        if (delegate == null)
            delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * Cipher suites come straight from the delegate; only the protocol list is altered by this
     * class.
     */
    @Override
    public String[] getDefaultCipherSuites()
    {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites()
    {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
    {
        return enableSupportedProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException
    {
        return enableSupportedProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException,
            UnknownHostException
    {
        return enableSupportedProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException
    {
        return enableSupportedProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException
    {
        return enableSupportedProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Non-SSL sockets are returned untouched. The new list keeps the order of
     * getSupportedProtocols: with TLSv1 enabled and SSLv3, TLSv1, TLSv1.1 and TLSv1.2 supported,
     * the result is TLSv1 and TLSv1.2, while TLSv1.1 stays off.
     */
    private Socket enableSupportedProtocols(Socket socket)
    {
        if (socket != null && socket instanceof SSLSocket)
        {
            SSLSocket sslSocket = (SSLSocket) socket;

            String formatString = "Default enabled protocols: ";
            for (String s : sslSocket.getEnabledProtocols())
            {
                formatString += s + "; ";
            }

            Log.d("TLSSocketFactory", formatString);

            // Enable supported current protocols alongside the default ones
            List<String> defaultProtocols = Arrays.asList(sslSocket.getEnabledProtocols());
            List<String> protocols = new ArrayList<String>();
            // A protocol enabled by default but absent from the supported list is dropped by this
            // loop.
            for (String p : sslSocket.getSupportedProtocols())
            {
                if (defaultProtocols.contains(p) || p.equals("TLSv1.2") || p.equals("TLSv1.3"))
                    protocols.add(p);
            }
            String[] enabledProtocols = protocols.toArray(new String[protocols.size()]);
            sslSocket.setEnabledProtocols(enabledProtocols);

            formatString = "Override enable protocols: ";
            for (String s : enabledProtocols)
            {
                formatString += s + "; ";
            }
            Log.d("TLSSocketFactory", formatString);

        }

        return socket;
    }
}
