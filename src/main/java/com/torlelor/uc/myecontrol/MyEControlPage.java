/*
 * Lists the charging screens, each tied to the string resource that gives its title.
 */
package com.torlelor.uc.myecontrol;

import com.torlelor.uc.R;

public enum MyEControlPage {
	CHARGE_NOW (R.string.BEV_EC_01), 
	CHARGING_SCHEDULES(R.string.BEV_EC_02), 
	CHARGING_SETTINGS(R.string.BEV_EC_03);
	
	int titleResId;
	private MyEControlPage(int resId) {
		this.titleResId = resId;
	}
}
