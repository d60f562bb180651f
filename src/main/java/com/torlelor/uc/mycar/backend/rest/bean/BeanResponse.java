package com.torlelor.uc.mycar.backend.rest.bean;

import com.torlelor.uc.mycar.backend.rest.bean.response.ResultStatus;
import java.io.Serializable;

/**
 * Base of every MyCar REST answer: its result status.
 */
public class BeanResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private ResultStatus resultStatus;

	public static final String RESULT_CODE_OK = "OK";
	public static final String RESULT_CODE_KO = "KO";

	public ResultStatus getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(ResultStatus resultStatus) {
		this.resultStatus = resultStatus;
	}
}
