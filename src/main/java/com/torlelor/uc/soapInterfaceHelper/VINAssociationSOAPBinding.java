/*
 * Calls the VINAssociation SOAP operation through ksoap2 and returns its parsed response.
 * VINAssociation passes an anonymous IWcfMethod to execute. execute builds a transport from url
 * and timeOut, asks the method for the request envelope and sends it. It then logs the request and
 * response dumps, turns a SOAP fault into an Exception, and hands the body to ProcessResult, which
 * extracts the response through getResult. VINAssociationAsync runs the same call inside an
 * AsyncTask and reports to the IServiceEvents callback, Starting before and Completed after. The
 * fields url, timeOut, httpHeaders and enableLogging are read again on every call, so changing
 * them affects the next request.
 */
package com.torlelor.uc.soapInterfaceHelper;

import android.os.AsyncTask;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.TLSSocketFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.Transport;

public class VINAssociationSOAPBinding {

	/**
	 * Default endpoint, used only when a constructor without a URL argument is chosen.
	 */
	String url = "http://localhost:8080/ESB/VINAssociation";
	/**
	 * Timeout in milliseconds given to both the HTTP and the HTTPS transport; 60000 is one minute.
	 */
	int timeOut = 60000;
	/**
	 * Extra HTTP headers passed to every transport.call; when left null, call receives null.
	 */
	public List<HeaderProperty> httpHeaders;
	/**
	 * Copied into transport.debug by execute, so when true the request and response dumps are
	 * logged after each call.
	 */
	public boolean enableLogging = true;
	/**
	 * Used only by executeAsync; the no-argument constructor leaves it null, so async calls need
	 * one of the other constructors.
	 */
	IServiceEvents calck;

	public VINAssociationSOAPBinding(){
	}

	public VINAssociationSOAPBinding(IServiceEvents calck){
		this.calck = calck;
	}

	public VINAssociationSOAPBinding(IServiceEvents calck, String URL){
		this.calck = calck;
		this.url = URL;
	}

	public VINAssociationSOAPBinding(IServiceEvents calck, String URL,
                                     int timeOutMillis) {
		this.calck = calck;
		this.url = URL;
		this.timeOut = timeOutMillis;
	}

	/**
	 * The scheme picks the transport, compared case-insensitively, so "HTTPS" also gets the TLS
	 * socket factory. A malformed URL throws IllegalArgumentException carrying the syntax error.
	 */
	protected Transport createTransport() {
		try {
			URI uri = new URI(this.url);
			if (uri.getScheme().equalsIgnoreCase("https")) {
				// HttpsTransportSE takes host, port and path separately, so the URI is split here,
				// while the plain HTTP transport takes the whole URL string.
				HttpsTransportSE httpsTransport = new HttpsTransportSE(uri.getHost(),uri.getPort(),
						uri.getPath(), timeOut);
				try {
					// If the TLS factory cannot be built, the error is only logged and the
					// transport keeps its default socket factory.
					TLSSocketFactory sslFactory = new TLSSocketFactory(false, true, uri.toURL());
					HttpsServiceConnectionSE con = (HttpsServiceConnectionSE) httpsTransport.getServiceConnection();
					con.setSSLSocketFactory(sslFactory);	
				} catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
					MessageUtility.inlineDebug(this.getClass().getSimpleName(), e.getLocalizedMessage());
				} 
				// This value does not last: execute overwrites debug with enableLogging right
				// after createTransport returns.
				httpsTransport.debug = false;
				return httpsTransport;
			} else {
				return new HttpTransportSE(this.url,this.timeOut);
			}
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	protected ExtendedSoapSerializationEnvelope createEnvelope() {

		return new ExtendedSoapSerializationEnvelope(SoapEnvelope.VER11);
	}

	/**
	 * transport.call returns the response headers, which execute discards; the parsed body lands
	 * in envelope.bodyIn.
	 */
	protected List sendRequest(String wsAction, ExtendedSoapSerializationEnvelope envelope, Transport transport)
			throws Exception {
		return transport.call(wsAction, envelope, httpHeaders);
	}

	/**
	 * A primitive matches only by its own name. An object first tries a child property with that
	 * name and then its own name. The result is null when nothing matches or the property value is
	 * null. For example, a body that is itself named VINAssociationResponse, with no child of that
	 * name, is converted whole by env.get.
	 */
	Object getResult(Class type, Object retObj, String name, ExtendedSoapSerializationEnvelope env) throws Exception {

		if (retObj instanceof SoapPrimitive) {

			SoapPrimitive soap = (SoapPrimitive) retObj;

			if (soap.getName().equals(name)) {
				return env.get(retObj, type);
			}

		} else {

			SoapObject soap = (SoapObject) retObj;

			if (soap.hasProperty(name)) {
				Object result = soap.getProperty(name);

				if (result == null) {

					return null;
				}

				return env.get(result, type);
			}

			if (soap.getName().equals(name)) {

				return env.get(retObj, type);
			}
		}

		return null;
	}

	/**
	 * Blocks until the reply arrives, so it must run off the Android UI thread;
	 * VINAssociationAsync arranges that.
	 */
	public VINAssociationResponse VINAssociation(final String VIN, final String FiatID, final String MarketUC) throws Exception {
		return (VINAssociationResponse) execute(new IWcfMethod() {

			// input Parameters
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
				final ExtendedSoapSerializationEnvelope envelope = createEnvelope();
				// The request element and all three string parameters share one namespace, and the
				// order of the addProperty calls is the order of the elements in the request.
				SoapObject request = new SoapObject(
						"http://www.vendor.example/wsdl/DispatcherServices/VINAssociation",
						"VINAssociation");
				envelope.setOutputSoapObject(request);

				PropertyInfo paramProp0 = new PropertyInfo();
				paramProp0.namespace = "http://www.vendor.example/wsdl/DispatcherServices/VINAssociation";
				paramProp0.name = "VIN";
				paramProp0.type = PropertyInfo.STRING_CLASS;
				paramProp0.setValue(VIN);
				request.addProperty(paramProp0);
				PropertyInfo paramProp1 = new PropertyInfo();
				paramProp1.namespace = "http://www.vendor.example/wsdl/DispatcherServices/VINAssociation";
				paramProp1.name = "FiatID";
				paramProp1.type = PropertyInfo.STRING_CLASS;
				paramProp1.setValue(FiatID);
				request.addProperty(paramProp1);
				PropertyInfo paramProp2 = new PropertyInfo();
				paramProp2.namespace = "http://www.vendor.example/wsdl/DispatcherServices/VINAssociation";
				paramProp2.name = "MarketUC";
				paramProp2.type = PropertyInfo.STRING_CLASS;
				paramProp2.setValue(MarketUC);
				request.addProperty(paramProp2);

				return envelope;
			}

			// output Parameters
			public Object ProcessResult(
					ExtendedSoapSerializationEnvelope envelope, Object retObj)
					throws Exception {

				// If neither the body nor a child of it is named VINAssociationResponse, getResult
				// yields null and so does this call.
				return (VINAssociationResponse) getResult(
						VINAssociationResponse.class, retObj,
						"VINAssociationResponse", envelope);
			}

		}, "VINAssociation");
	}

	/**
	 * Returns the already started task; the response arrives only through calck.Completed, never
	 * as a return value.
	 */
	public AsyncTask VINAssociationAsync(final String VIN, final String FiatID, final String MarketUC) {
		return executeAsync(new Functions.IFunc<VINAssociationResponse>() {
			public VINAssociationResponse Func() throws Exception {
				return VINAssociation(VIN, FiatID, MarketUC);
			}
		});
	}

	protected Object execute(IWcfMethod wcfMethod, String action) throws Exception {
		Transport transport = createTransport();
		transport.debug = enableLogging;
		ExtendedSoapSerializationEnvelope envelope = wcfMethod.CreateSoapEnvelope();
		// Asks the server to close the connection after the reply, so each call opens a fresh
		// connection.
		transport.getServiceConnection().setRequestProperty("Connection","close");

		// The finally block makes the dumps get logged even when sendRequest throws.
		try {
			sendRequest(action, envelope, transport);

		} finally {
			if (transport.debug) {
				if (transport.requestDump!=null) {
					MessageUtility.inlineDebug("requestDump", transport.requestDump);
				}
				if (transport.responseDump != null) {
					MessageUtility.inlineDebug("responseDump", transport.responseDump);
				}
			}
		}

		Object retObj = envelope.bodyIn;

		// A fault body is rethrown as a plain Exception built by convertToException, so callers
		// never see the SoapFault object itself.
		if (retObj instanceof SoapFault) {

			SoapFault envFault = (SoapFault) retObj;
			throw (convertToException(envFault,envelope));
		}

		return wcfMethod.ProcessResult(envelope, retObj);
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
	 * Exceptions are caught and stored in the OperationResult, so Completed is called on failure
	 * as well as on success.
	 */
	protected <T> AsyncTask executeAsync(final Functions.IFunc<T> func) {
		return (new AsyncTask<Void, Void, OperationResult<T>>() {
			@Override
			protected void onPreExecute() {
				calck.Starting();
			}

			@Override
			protected OperationResult<T> doInBackground(Void... nothing) {
				OperationResult<T> opr = new OperationResult<T>();
				try{
					opr.Result = func.Func();
				}
				catch (Exception e) {
					e.printStackTrace();
					opr.Exception = e;
				}
				return opr;
			}

			@Override
			protected void onPostExecute(OperationResult<T> opr) {
				calck.Completed(opr);
			}
		}).execute();
	}

	Exception convertToException(SoapFault fault,
	                             ExtendedSoapSerializationEnvelope envelope) {
		// Only faultstring is carried over; the fault code and detail are dropped.
		return new Exception(fault.faultstring);
	}

	/**
	 * execute calls CreateSoapEnvelope before sending and ProcessResult afterwards, and only with
	 * a body that is not a fault.
	 */
	interface IWcfMethod {
		ExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;

		Object ProcessResult (ExtendedSoapSerializationEnvelope envelope,
		                      Object retObj) throws Exception;
	}
}
