/*
 * Calls the ServiceActivation SOAP operation through ksoap2, either synchronously or on an Android
 * AsyncTask. The public method builds an IWcfMethod that prepares the envelope and extracts the
 * ResultStatus reply. execute creates a transport from url and timeOut, sends the request, logs
 * the raw dumps when enabled, and turns a SOAP fault into an Exception; any other body goes to the
 * IWcfMethod. The async variant runs the same synchronous call in the background and reports start
 * and completion through the IServiceEvents callback, which must be set for that path.
 */
package com.torlelor.uc.soapInterfaceHelper;

import android.os.AsyncTask;

import com.torlelor.common.logs.MessageUtility;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.Transport;

public class ServiceActivationSOAPBinding {
    /**
     * createTransport reads this on every call, so changing it after construction affects later
     * requests.
     */
    String url = "http://localhost:8080/ESB/ServiceActivation";// set default url 
    /**
     * Milliseconds, handed to both transport types.
     */
    int timeOut = 60000;
    /**
     * http Headers like Authorization can be added to this property
     */
    public List<HeaderProperty> httpHeaders;
    /**
     * When true, the transport keeps request and response dumps, and execute writes them to the
     * debug log after each call.
     */
    public boolean enableLogging = true;
    /**
     * Only the async path uses this. Both AsyncTask hooks call it without a null check, so the
     * no-argument constructor suits synchronous calls only.
     */
    IServiceEvents callback; 
    
    public ServiceActivationSOAPBinding() {}
    
    public ServiceActivationSOAPBinding(IServiceEvents callback) {
    	this.callback = callback;
    }
    
	public ServiceActivationSOAPBinding(IServiceEvents callback, String url) {
		this.callback = callback;
		this.url = url;
	}
	
	public ServiceActivationSOAPBinding(IServiceEvents callback, String url, int timeOut) {
		this.callback = callback;
		this.url = url;
		this.timeOut = timeOut;
	}
    
    /**
     * An https URL is split into host, port and path for HttpsTransportSE. Any other scheme passes
     * the whole URL. An unparsable URL throws IllegalArgumentException carrying the syntax error.
     */
    protected Transport createTransport() 
    {
			try {
				URI uri = new URI(url);
				if (uri.getScheme().equalsIgnoreCase("https")) {
					return new HttpsTransportSE(uri.getHost(), uri.getPort(), uri.getPath(), timeOut);
				} else {
					return new HttpTransportSE(url, timeOut);
				}
			} catch (URISyntaxException e) {
				throw new IllegalArgumentException(e);
			}
    }
    
    /**
     * 110 is ksoap2's SoapEnvelope.VER11 value, so requests use SOAP 1.1 envelopes.
     */
    protected ExtendedSoapSerializationEnvelope createEnvelope() 
    {
        return new ExtendedSoapSerializationEnvelope(110);
    }
    
    /**
     * A null header list means no extra headers are sent. The list that transport.call returns is
     * handed back, but execute reads the reply from envelope.bodyIn instead.
     */
    protected List sendRequest(String methodName, ExtendedSoapSerializationEnvelope envelope, Transport transport) throws Exception
    {
        if(httpHeaders!=null)
        {
            return transport.call(methodName, envelope, this.httpHeaders);
        }
        else{
            return transport.call(methodName, envelope,null);
        }
    }

    /**
     * Finds the reply element named resultName and converts it with the envelope. A SoapPrimitive
     * is converted itself if its name matches. For a SoapObject, a child with that name is
     * converted first; otherwise the object itself is converted if its own name matches. Example:
     * a body object holding a ResultStatus child yields that child as a ResultStatus_type. Returns
     * null when nothing matches or the matching child is null.
     */
    Object getResult(Class destObj, Object source, String resultName, ExtendedSoapSerializationEnvelope __envelope) throws Exception
    {
        if(source instanceof SoapPrimitive)
        {
            if(((SoapPrimitive)source).getName().equals(resultName))
                return __envelope.get(source, destObj);
        }else{
            SoapObject soapPrimitive = ((SoapObject)source);
            if(soapPrimitive.hasProperty(resultName))
            {
                Object innerObj = soapPrimitive.getProperty(resultName);
                if(innerObj==null)
                    return null;
                return __envelope.get(innerObj, destObj);
            }
            else if(soapPrimitive.getName().equals(resultName))
                return __envelope.get(source, destObj); 
        }
        return null;
    }

    /**
     * Sends the ServiceActivation request and returns its result status.
     * @param ServiceActivation request to send
     **/
	public ResultStatus_type ServiceActivation(
            final ServiceActivation ServiceActivation) throws Exception
    {
        return (ResultStatus_type)this.execute(new IWcfMethod(){

            @Override
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
            	ExtendedSoapSerializationEnvelope _envelope = createEnvelope();
                // Registers the request class under its namespace and element name, so the
                // envelope can serialize the ServiceActivation object as that element.
                _envelope.addMapping("http://www.accenture.com/wsdl/DispatcherServices/ServiceActivation", "ServiceActivation", (new ServiceActivation()).getClass());
                _envelope.setOutputSoapObject(ServiceActivation);
                return _envelope;
            }
            @Override
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object result) throws Exception {
                // Null comes back when the reply contains no ResultStatus element.
                return (ResultStatus_type)ServiceActivationSOAPBinding.this.getResult(ResultStatus_type.class, result, "ResultStatus", __envelope);
            }
            }, 
            "ServiceActivation");
    }

    /**
     * Sends the ServiceActivation request in the background (Async version)
     * @param ServiceActivation request to send
     **/
    public AsyncTask ServiceActivationAsync(
            final ServiceActivation ServiceActivation) {
        return executeAsync(new Functions.IFunc<ResultStatus_type>(){
            @Override
            public ResultStatus_type Func() throws Exception  {
                // The blocking call runs inside doInBackground, so any exception ends up in the
                // OperationResult instead of being thrown to the caller.
                return ServiceActivation(ServiceActivation);
            }
        });

    }


    /**
     * 
     * @param wcfMethod wrapper class which allow create envelope and process result
     * @param methodName soap method name
     * @return arbitrary object
     * @throws Exception
     */
    protected Object execute(ServiceActivationSOAPBinding.IWcfMethod wcfMethod, String methodName) throws Exception
    {
        Transport __httpTransport = this.createTransport();
        // This must be set before sending for the dumps to be captured.
        __httpTransport.debug = this.enableLogging;
        ExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();
        // Asks the server to close the connection after this one request. It is set on the
        // connection before sendRequest uses it.
        __httpTransport.getServiceConnection().setRequestProperty("Connection", "close");
        try {
        	this.sendRequest(methodName, __envelope, __httpTransport);
        } finally {
            if (__httpTransport.debug) {
                if (__httpTransport.requestDump!= null)
                {
                    MessageUtility.inlineDebug("requestDump",__httpTransport.requestDump);
                }
                if (__httpTransport.responseDump!= null)
                {
                    MessageUtility.inlineDebug("responseDump", __httpTransport.responseDump);
                }
            }
        }
        // The parsed body is read from the envelope. A SoapFault there becomes an exception, and
        // the result is not processed.
        Object result = __envelope.bodyIn;
        if (result instanceof SoapFault)
        {
            throw convertToException((SoapFault) result, __envelope);
        }
        else
        {
            result = wcfMethod.ProcessResult(__envelope, result);
        }
        return result;
    }
    
    protected <T> AsyncTask executeAsync(final Functions.IFunc<T> func){
        AsyncTask<Void, Void, OperationResult<T>> task0 = new AsyncTask<Void, Void, OperationResult<T>>() {

            @Override
            protected void onPreExecute(){
                // onPreExecute and onPostExecute run on the UI thread, before and after the
                // background work.
                callback.Starting();
            }
            @Override
            protected OperationResult<T> doInBackground(Void... params) { 
                OperationResult<T> result = new OperationResult<T>();
                try{
                    result.Result = func.Func();
                }
                catch(Exception e){
                    e.printStackTrace();
                    result.Exception = e;
                }
                return result;
            }
            @Override
            protected void onPostExecute(OperationResult result) {
                callback.Completed(result);
            } 
        };
        // Starts the task and returns it, so the caller can cancel it or wait on it.
        return task0.execute();
    }
    
    /**
     * CreateSoapEnvelope is called once, before the request is sent; ProcessResult is called only
     * when the body is not a fault.
     */
    interface IWcfMethod
    {
        /**
         * create envelope and set parameters
         */
        ExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;
        Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object resultObj) throws Exception;
    }
    Exception convertToException(SoapFault fault, ExtendedSoapSerializationEnvelope __envelope)
        {
            // The fault code and detail are dropped; only the fault string reaches the caller.
            return new Exception(fault.faultstring);
        }
    }
