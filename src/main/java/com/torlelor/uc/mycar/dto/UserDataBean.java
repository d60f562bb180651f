package com.torlelor.uc.mycar.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Holds user data together with a result status. The serialVersionUID is fixed, so renaming or
 * retyping fields breaks data that was serialized earlier.
 */
public class UserDataBean implements Serializable{

	private static final long serialVersionUID = 6946400553532457673L;;
	private String userId;
	private ResultStatusBean resultStatus;
	private String myCarLastAccessTimestamp;
	/**
	 * typeModel and modelType are two separate fields with separate accessors. Merging them
	 * changes what each getter returns.
	 */
	private String typeModel;
	private String modelType;
	private String brandDescription;
	private String series;
	/**
	 * Null until set. The list is stored by reference, so changes the caller makes later show
	 * through here.
	 */
	private List<DeviceParameterBean> parameters;
	/**
	 * This is a primitive int that defaults to 0. A value that was never set cannot be told apart
	 * from an explicit zero.
	 */
	private int devices;
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public ResultStatusBean getResultStatus() {
		return resultStatus;
	}
	
	public void setResultStatus(ResultStatusBean resultStatus) {
		this.resultStatus = resultStatus;
	}
	
	public String getMyCarLastAccessTimestamp() {
		return myCarLastAccessTimestamp;
	}
	
	public void setMyCarLastAccessTimestamp(String myCarLastAccessTimestamp) {
		this.myCarLastAccessTimestamp = myCarLastAccessTimestamp;
	}

	
	/**
	 * @return the typeModel
	 */
	public String getTypeModel() {
		return typeModel;
	}

	/**
	 * @param typeModel the typeModel to set
	 */
	public void setTypeModel(String typeModel) {
		this.typeModel = typeModel;
	}

	/**
	 * @return the modelType
	 */
	public String getModelType() {
		return modelType;
	}

	/**
	 * @param modelType the modelType to set
	 */
	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	/**
	 * @return the brandDescription
	 */
	public String getBrandDescription() {
		return brandDescription;
	}

	/**
	 * @param brandDescription the brandDescription to set
	 */
	public void setBrandDescription(String brandDescription) {
		this.brandDescription = brandDescription;
	}

	/**
	 * @return the series
	 */
	public String getSeries() {
		return series;
	}

	/**
	 * @param series the series to set
	 */
	public void setSeries(String series) {
		this.series = series;
	}

	/**
	 * @return the parameters
	 */
	public List<DeviceParameterBean> getParameters() {
		return parameters;
	}

	/**
	 * @param parameters the parameters to set
	 */
	public void setParameters(List<DeviceParameterBean> parameters) {
		this.parameters = parameters;
	}

	/**
	 * @return the devices
	 */
	public int getDevices() {
		return devices;
	}

	/**
	 * @param devices the devices to set
	 */
	public void setDevices(int devices) {
		this.devices = devices;
	}
}
