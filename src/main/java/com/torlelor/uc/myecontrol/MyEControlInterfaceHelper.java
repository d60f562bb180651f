/*
 * Lazily creates one shared MyEControlObj, a MyEControlObjInfoService, on the first getInstance
 * call, and returns that instance afterwards.
 */
package com.torlelor.uc.myecontrol;

public class MyEControlInterfaceHelper {
	private static MyEControlObj myEControlObj;

	public static MyEControlObj getInstance() {
		if(myEControlObj == null)
			myEControlObj = new MyEControlObjInfoService();
		
		return myEControlObj;
	}
}
