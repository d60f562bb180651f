/*
 * Sends EcoDrive service requests over HttpURLConnection on a cached thread pool and reports each
 * outcome to a NetworkServiceListener on that pool thread. executeRequest posts either a raw
 * upload stream or the request bean as JSON, written by one shared ObjectMapper that the
 * constructor sets up with .NET date and numbered-enum converters. deliver then parses a 200
 * answer into the request's output class, while failed turns any other status into a Fault or an
 * error code. getEcoVilleValues and getVehicleImage issue GETs and parse XML or a bitmap
 * themselves. Every call shares the singleton's mapper and executor.
 */
package com.selledor.ecodrive.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.selledor.ecodrive.model.CommunityInfo;
import com.selledor.ecodrive.model.service.FileUploadServiceRequest;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.model.service.journey.GetVehicleImageResponse;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.MessageUtility;
import com.torlelor.common.ecodriveModel.OneStartEnum;
import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.torlelor.common.network.service.DomainManager;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.ContextApplication;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Runs the EcoDrive service requests: the request is written as JSON (.NET dates and numbered
 * enums) and posted to its endpoint on a background thread, and the answer is parsed into the
 * request's output class. The listener is called on that background thread.
 */
public class NetworkService {

	private static final String TAG = "NetworkService";
	/**
	 * Connect and read timeouts in milliseconds (30 seconds), set on every connection by open().
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still share one
	 * instance.
	 */
	private static NetworkService instance;

	/**
	 * Configured only in the constructor and then shared by all worker threads, which Jackson
	 * supports once configuration is finished.
	 */
	private final ObjectMapper mapper;
	/**
	 * A cached pool reuses an idle thread or starts a new one, so concurrent requests don't wait
	 * for each other.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized NetworkService getInstance() {
		if (instance == null) {
			instance = new NetworkService();
		}
		return instance;
	}

	private NetworkService() {
		mapper = new ObjectMapper();
		// Unknown JSON members are skipped for every class this mapper reads, annotated or not.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Lets a bean with no serializable properties be written as {} instead of throwing.
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		SimpleModule module = new SimpleModule("DotNet");
		// Every Calendar field is converted in both directions by the .NET date classes.
		module.addSerializer(Calendar.class, new DotNetDateSerializer());
		module.addDeserializer(Calendar.class, new DotNetDateDeserializer());
		// Only enums implementing ZeroStartEnum or OneStartEnum get DotNetEnumDeserializer; every
		// other enum keeps Jackson's own deserializer.
		module.setDeserializerModifier(new BeanDeserializerModifier() {
			@SuppressWarnings({"rawtypes", "unchecked"})
			@Override
			public JsonDeserializer<?> modifyEnumDeserializer(DeserializationConfig config, JavaType type,
					BeanDescription beanDesc, JsonDeserializer<?> deserializer) {
				return isNumbered(type.getRawClass()) ? new DotNetEnumDeserializer(type.getRawClass()) : deserializer;
			}
		});
		// The same numbered-enum test chooses the serializer, so reading and writing stay
		// symmetric.
		module.setSerializerModifier(new BeanSerializerModifier() {
			@SuppressWarnings({"rawtypes", "unchecked"})
			@Override
			public JsonSerializer<?> modifyEnumSerializer(SerializationConfig config, JavaType valueType,
					BeanDescription beanDesc, JsonSerializer<?> serializer) {
				return isNumbered(valueType.getRawClass()) ? new DotNetEnumSerializer(valueType.getRawClass()) : serializer;
			}
		});
		mapper.registerModule(module);
	}

	/**
	 * isAssignableFrom also matches classes that implement either interface indirectly.
	 */
	private static boolean isNumbered(Class<?> enumClass) {
		return ZeroStartEnum.class.isAssignableFrom(enumClass) || OneStartEnum.class.isAssignableFrom(enumClass);
	}

	/**
	 * Sends the request in the background and hands the outcome to its listener.
	 */
	public <T> void executeRequest(final ServiceRequest<T> request) {
		// The whole exchange runs off the caller's thread, so listener callbacks arrive on a pool
		// thread and UI work has to be posted back by the listener.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// May be null; every callback in this path is guarded against that.
				NetworkServiceListener<T> listener = request.getListener();
				try {
					HttpURLConnection connection = open(absolute(request.getEndpoint()), "POST");
					// A request that returns true from hasStreams() must be a
					// FileUploadServiceRequest for the cast below; its stream is sent as raw
					// bytes.
					if (request.hasStreams()) {
						connection.setRequestProperty("Content-Type", "application/octet-stream");
						InputStream stream = ((FileUploadServiceRequest<T>) request).getStream();
						// The nested finally blocks close the output and then the input, each even
						// when copy throws.
						try {
							OutputStream out = connection.getOutputStream();
							try {
								copy(stream, out);
							} finally {
								out.close();
							}
						} finally {
							stream.close();
						}
					} else {
						connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
						OutputStream out = connection.getOutputStream();
						// The request object itself becomes the JSON body through its getters.
						mapper.writeValue(out, request);
						out.close();
					}
					deliver(connection, request.getOutputClass(), listener);
				} catch (Throwable t) {
					MessageUtility.inlineDebug(TAG, "request failed: " + t);
					// Any exception from connecting, writing or parsing reaches
					// requestFailed(Throwable); a ListenerException is only logged, so a listener
					// that threw inside requestPerformed is not told a second time that the call
					// failed.
					if (listener != null && !(t instanceof ListenerException)) {
						listener.requestFailed(t);
					}
				}
			}
		});
	}

	/**
	 * A listener's own exception: it is not a failure of the request, so it is not reported back
	 * as one.
	 */
	private static final class ListenerException extends RuntimeException {
		ListenerException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Reads the community figures (users and CO2 saved), an XML answer.
	 */
	public void getEcoVilleValues(final NetworkServiceListener<CommunityInfo> listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// This URL is used as returned, without the relative-endpoint handling of
					// absolute().
					HttpURLConnection connection = open(EndpointManager.getInstance().getUrl("ecovilleAggregation"), "GET");
					int code = connection.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						failed(connection, code, listener);
						return;
					}
					InputStream in = connection.getInputStream();
					CommunityInfo info = parseXML(in);
					in.close();
					// The listener must be non-null here: unlike executeRequest, none of the
					// callbacks in this method is guarded.
					listener.requestPerformed(info);
				} catch (Throwable t) {
					listener.requestFailed(t);
				}
			}
		});
	}

	/**
	 * Downloads the picture of a model in a colour and stores it where Utils.imageSaved looks.
	 */
	public void getVehicleImage(final String token, final String modelId, final String colourId,
			final NetworkServiceListener<GetVehicleImageResponse> listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Each value is URL-encoded, and a null becomes an empty value; a modelId of
					// "A B" is sent as "A+B".
					String url = EndpointManager.getInstance().getUrl("getEcodriveVehicleImage")
							+ "?authToken=" + encode(token) + "&modelId=" + encode(modelId) + "&colourId=" + encode(colourId);
					HttpURLConnection connection = open(url, "GET");
					int code = connection.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						failed(connection, code, listener);
						return;
					}
					InputStream in = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null) {
						// The status is 200 at this point, so an undecodable image reaches the
						// listener as requestFailed(200).
						listener.requestFailed(code);
						return;
					}
					// the folder of the stored pictures is made by nothing else
					new File(Utils.getImageStoragePath(ContextApplication.getContext(), modelId, colourId)).getParentFile().mkdirs();
					// A failed save is also reported as requestFailed(200), and the bitmap is not
					// returned.
					if (!Utils.saveImage(ContextApplication.getContext(), modelId, colourId, bitmap)) {
						listener.requestFailed(code);
						return;
					}
					GetVehicleImageResponse response = new GetVehicleImageResponse();
					response.setImage(bitmap);
					listener.requestPerformed(response);
				} catch (Throwable t) {
					listener.requestFailed(t);
				}
			}
		});
	}

	/**
	 * Uses the configured mapper, so .NET dates and numbered enums are converted; the caller keeps
	 * and closes the stream.
	 */
	public <T> T readFromInputStream(Class<T> outputClass, InputStream in) throws IOException {
		return mapper.readValue(in, outputClass);
	}

	/**
	 * Encodes the text as UTF-8 in memory, for example to feed readFromInputStream.
	 */
	public static InputStream convertStringToStream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads the community XML: the TotalUsers and TotalCO2Savings elements.
	 */
	public CommunityInfo parseXML(InputStream in) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		CommunityInfo info = new CommunityInfo();
		// A missing element reads as "0"; non-numeric text throws NumberFormatException, which
		// getEcoVilleValues reports through requestFailed(Throwable).
		info.setTotalUsers(Integer.parseInt(text(document, "TotalUsers")));
		info.setTotalCO2Savings(Double.parseDouble(text(document, "TotalCO2Savings")));
		return info;
	}

	private static String text(Document document, String name) {
		NodeList nodes = document.getElementsByTagName(name);
		// Takes the first matching element anywhere in the document and trims its text, so "
		// 42\n" parses as 42.
		return nodes.getLength() == 0 ? "0" : nodes.item(0).getTextContent().trim();
	}

	/**
	 * The upload endpoints are relative (JourneySrv.svc/json/...); they live on the EcoDrive domain.
	 */
	private static String absolute(String endpoint) {
		// Only the scheme prefix is checked; absolute http or https URLs pass unchanged.
		if (endpoint.startsWith("http://") || endpoint.startsWith("https://")) {
			return endpoint;
		}
		return DomainManager.getURL(DomainManager.ECO_DRIVE) + endpoint;
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		MessageUtility.inlineDebug(TAG, method + " " + url);
		// No connection is made yet; it happens at getOutputStream or getResponseCode.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod(method);
		// Sent on every call, the XML and image GETs included.
		connection.setRequestProperty("Accept", "application/json");
		if ("POST".equals(method)) {
			// Required before getOutputStream can be called; GETs don't need it.
			connection.setDoOutput(true);
		}
		return connection;
	}

	private <T> void deliver(HttpURLConnection connection, Class<T> outputClass, NetworkServiceListener<T> listener)
			throws IOException {
		// Sends the request if it hasn't gone yet and blocks until the status line arrives or the
		// read timeout expires.
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			failed(connection, code, listener);
			return;
		}
		// The whole body is buffered first so an empty body can be detected before Jackson sees
		// it.
		byte[] body = readAll(connection.getInputStream());
		T result = null;
		// The result stays null for a null or Void output class or an empty body; for example,
		// UpdateDefaultLoadRequest always gets null.
		if (outputClass != null && outputClass != Void.class && body.length > 0) {
			result = mapper.readValue(body, outputClass);
		}
		if (listener != null) {
			try {
				// A RuntimeException from the listener is wrapped so the catch in executeRequest
				// logs it instead of calling requestFailed after requestPerformed has already run.
				listener.requestPerformed(result);
			} catch (RuntimeException e) {
				throw new ListenerException(e);
			}
		}
	}

	/**
	 * A non-200 answer is a fault when its body names one, else a failure with the HTTP code.
	 */
	private void failed(HttpURLConnection connection, int code, NetworkServiceListener<?> listener) {
		Fault fault = null;
		try {
			InputStream error = connection.getErrorStream();
			if (error != null) {
				byte[] body = readAll(error);
				if (body.length > 0) {
					// A body that isn't valid JSON throws a Jackson exception, which is an
					// IOException, so the fault is dropped and the HTTP code is used.
					fault = mapper.readValue(body, Fault.class);
				}
			}
		} catch (IOException e) {
			fault = null;
		}
		// The error body is read even without a listener and only then discarded.
		if (listener == null) {
			return;
		}
		if (fault != null && fault.getFault() != null) {
			listener.requestFault(fault);
		} else {
			listener.requestFailed(code);
		}
	}

	private static String encode(String value) throws IOException {
		// UTF-8 form encoding, which turns a space into "+"; null becomes an empty string, so the
		// key is still sent.
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		// The caller's stream is closed here; the in-memory output needs no closing.
		in.close();
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		// read returns -1 at end of stream, and only the count actually read is written because
		// the last chunk is usually partial.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
