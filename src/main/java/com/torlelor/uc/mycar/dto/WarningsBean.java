/*
 * Serializable wrapper that pairs a result status with a list of WarningBean items.
 */
package com.torlelor.uc.mycar.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class WarningsBean implements Serializable
{
	private static final long serialVersionUID = 5064049335202587989L;
	private ResultStatusBean resultStatus;
	/**
	 * Declared as ArrayList rather than List, so setWarnings accepts only ArrayList instances.
	 */
	private ArrayList<WarningBean> warnings;

	
	public ResultStatusBean getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(ResultStatusBean resultStatus) {
		this.resultStatus = resultStatus;
	}

	public ArrayList<WarningBean> getWarnings() {
		return warnings;
	}

	public void setWarnings(ArrayList<WarningBean> warnings) {
		this.warnings = warnings;
	}

}
