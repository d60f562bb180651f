package com.selledor.ecodrive.net;

/**
 * Receives the outcome of a request run by {@link NetworkService}: the parsed answer, a fault the
 * server reported, an HTTP error code, or the exception that stopped the call.
 */
public interface NetworkServiceListener<T> {

    void requestPerformed(T result);

    void requestFailed(int errorCode);

    void requestFailed(Throwable throwable);

    void requestFault(Fault fault);
}
