package com.selledor.ecodrive.model.service;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.InputStream;

/**
 * A request whose body is a file: the stream is sent as it is, the other fields go in the URL.
 */
public abstract class FileUploadServiceRequest<T> extends ServiceRequest<T> {

	private static final long serialVersionUID = -2380420716512377045L;

	@JsonIgnore
	private transient InputStream stream;

	public FileUploadServiceRequest(Class<T> outputClass) {
		super(outputClass);
	}

	@JsonIgnore
	public InputStream getStream() {
		return stream;
	}

	@JsonIgnore
	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	@Override
	public boolean hasStreams() {
		return true;
	}
}
