/*
 * Byte stream over one socket connection: read into a buffer, write whole or partial arrays, shut
 * down output, or abort.
 */
package com.telmevo.pcf.core.network.socket;

import com.telmevo.pcf.core.network.DisconnectException;

import java.io.IOException;

public interface IPcfSocketConnection {
	public int read(byte[] buffer) throws DisconnectException;
	public void write(byte[] data, int dataOffset, int dataLength) throws DisconnectException, IOException;
	public void write(byte[] data) throws DisconnectException, IOException;
	public void shutdownOutput();
	public void abort();
}
