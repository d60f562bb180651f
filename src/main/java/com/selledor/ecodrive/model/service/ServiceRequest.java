/*
 * Base for requests sent through the network layer: it ties the request body to its response class
 * T and a NetworkServiceListener for that type, while subclasses supply the endpoint URL. The
 * @JsonIgnore marks keep these fields and accessors out of the JSON body.
 */
package com.selledor.ecodrive.model.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selledor.ecodrive.net.NetworkServiceListener;

import java.io.Serializable;

/**
 * The base class for a service request
 */
public abstract class ServiceRequest<T> implements Serializable {

    private static final long serialVersionUID = 779089967022981025L;

    @JsonIgnore
    private Class<T> outputClass;

    @JsonIgnore
    private NetworkServiceListener<T> listener;

    /**
     * Constructor
     */
    @JsonIgnore
    public ServiceRequest(Class<T> outputClass) {
        this.outputClass = outputClass;
    }

    public Class<T> getOutputClass() {
        return outputClass;
    }

    @JsonIgnore
    public NetworkServiceListener<T> getListener() {
        return listener;
    }

    @JsonIgnore
    public void setListener(NetworkServiceListener<T> listener) {
        this.listener = listener;
    }

    @JsonIgnore
    public abstract String getEndpoint();

    /**
     * Defaults to false; a subclass can override it.
     */
    public boolean hasStreams() {
        return false;
    }
}
