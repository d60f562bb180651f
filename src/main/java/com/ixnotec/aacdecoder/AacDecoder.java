/*
 * Wraps a native AAC decoder reached through JNI, holding the decoder as a numeric handle that
 * every native call receives. The constructor loads the shared library and then starts the
 * decoder, so callers get an initialized instance or a MediaException. Callers must then feed
 * header bytes to parseConfig until isConfigured turns true; only then does decode write PCM
 * samples into a short array. After each decode, pending stream metadata goes to the parser if a
 * listener is present. release stops the native decoder, and finalize calls it as a fallback.
 */
package com.ixnotec.aacdecoder;

import com.ixnotec.dcs.sdk.core.amp.media.codec.api.DecoderContext;
import com.ixnotec.dcs.sdk.core.amp.media.codec.api.DecoderType;
import com.ixnotec.dcs.sdk.core.amp.media.codec.api.IAudioDecoder;
import com.ixnotec.dcs.sdk.core.amp.media.codec.api.MetaDataListener;
import com.ixnotec.dcs.sdk.core.amp.media.codec.impl.DecodeResult;
import com.ixnotec.dcs.sdk.core.amp.media.codec.impl.MetaDataParser;
import com.ixnotec.dcs.sdk.core.amp.media.codec.impl.result.IDecodeResult;
import com.telmevo.amp.media.exception.MediaException;
import com.telmevo.commons.log.Log;

public class AacDecoder implements IAudioDecoder {
	
	/**
	 * Static, so it is shared by all instances; once it is set, later constructions skip
	 * System.loadLibrary.
	 */
	private static boolean libraryLoaded = false;

	private final boolean closed = false;

	private final DecoderContext context;
	private final	String logTag = getClass().getSimpleName();
	private MetaDataListener metaDataListener;
	private MetaDataParser metaDataParser;

	private boolean configured = false;
	/**
	 * Zero means no native decoder exists; initialize, release and isInitialized all test against
	 * zero.
	 */
	private long nativeHandle = 0;
	

	/**
	 * The library must be loaded before initialize, because initialize calls the native start
	 * method.
	 */
	public AacDecoder(DecoderContext ctx, DecoderType type) throws MediaException {
		super();
		context = ctx;
		loadLibrary();
		metaDataParser = new MetaDataParser();
		initialize(type);
	}
	
	
	/**
	 * Frees the native decoder if the caller never released it; any failure is logged instead of
	 * propagated.
	 */
	@Override
	protected void finalize() {
	  try {
	    release();
	  } catch (Throwable th){
	    Log.e(logTag, th.getLocalizedMessage(), th);
	  }
	}

	/**
	 * The enum ordinal is what reaches native code, so reordering DecoderType constants changes
	 * which format the native side starts. It resets configured, so a fresh decoder must parse its
	 * config again.
	 */
	@Override
	public void initialize(DecoderType audioFormat) throws MediaException {
		if (nativeHandle != 0) {
      Log.e(logTag, "Native decoder already initialized");
			throw MediaException.ALREADY_INITIALIZED("Native decoder already initialized");
		}
		
    configured = false;
    nativeHandle = start(audioFormat.ordinal());
    if (nativeHandle == 0) {
      Log.e(logTag, "Cannot initialize native " + audioFormat.name().toLowerCase() + " decoder");
      throw MediaException.INIT_FAILED("Cannot initialize native "+ audioFormat.name().toLowerCase() + " decoder");
    }
    Log.d(logTag, "AAC Decoder initialized");
	}

	/**
	 * Zeroing the handle after stop makes repeated calls, including the one from finalize, do
	 * nothing.
	 */
	@Override
	public void release() {
	  if (nativeHandle != 0) {
	    stop(nativeHandle);
	    nativeHandle = 0;
      Log.d(logTag, "AAC Decoder un-initialized");
	  }
	  configured = false;
	}

	@Override
	public boolean isInitialized() {
		return nativeHandle != 0;
	}

	@Override
	public boolean isConfigured() {
		return configured;
	}

	/**
	 * The native side signals an error by returning -1. configured follows the native hasConfig
	 * result rather than this call's success, so a partial header may need further calls. The
	 * return value is the native length.
	 */
	@Override
	public int parseConfig(byte[] data, int byteOffset, int byteLength) {
		if (configured) 
			throw new IllegalStateException("Encoded configuration already determined");
		
		int length = decodeForConfig(nativeHandle, data, byteOffset, byteLength);
		if (length == -1) {
			Log.e(logTag, "Error parsing config");
			throw new IllegalStateException("Error parsing encoded header");
		}		

		configured = hasConfig(nativeHandle);
		return length;
	}

	/**
	 * The native call returns the sample count, with -1 meaning failure; metadata is checked only
	 * after a successful decode.
	 */
	@Override
	public IDecodeResult decode(
		byte[] input, int inOffset, int inSize, 
		short[] output, int outOffset, int outSize) throws MediaException {
		// Make sure the config has been parsed
		if (configured == false) throw MediaException.NO_CONFIG("Encoded configuration not determined");
		long samples = decodeForData(nativeHandle, input, inOffset, inSize, output, outOffset, outSize);
		if (samples == -1) {
      Log.e(logTag, "Error parsing decode");
			throw MediaException.DECODE_FAILED("Error parsing encoded block");
		}
		processMetaData();
		return new DecodeResult(samples);
	}

	@Override
	public int getSampleRate() {
		return getFrequency(nativeHandle);
	}

	@Override
	public int getChannelCount() {
		return getChannels(nativeHandle);
	}

	/**
	 * Runs only when a listener is set and native code reports pending metadata. At most 1024
	 * bytes are read into a new buffer; a length of zero or less is ignored.
	 */
	private void processMetaData() {
		if (metaDataListener != null && peekMetaData(nativeHandle)) {
			byte[] buffer = new byte[1024];
			int length = readMetaData(nativeHandle, buffer);
			if (length > 0)
				metaDataParser.parse(context, buffer, length, metaDataListener);
		}
	}
	
	private static void loadLibrary() {
		 if (libraryLoaded == false) {
			 System.loadLibrary("aacdecoder");
			 libraryLoaded = true;
		 }
	}
		

	/**
	 * Each native method takes the handle that start returned.
	 */
	protected native long start(int format);
	protected native int stop(long handle);
	
	protected native boolean hasConfig(long handle);
	
	protected native int decodeForConfig(long handle, byte[] data, int byteOffset, int byteLength);
	protected native long decodeForData(long handle,
					byte[] input, int sourceOffset, int sourceSize,
					short[] output, int targetOffset, int targetSize);

	protected native int getChannels(long handle);
	protected native int getFrequency(long handle);
	
	protected native boolean peekMetaData(long handle);
	protected native int readMetaData(long handle, byte[] buffer);
}
