/*
 * Declares an empty public class with no fields or methods.
 */
package com.torlelor.uc;

public class DataBindingInfo {
	
}
