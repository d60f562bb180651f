/*
 * Empty marker interface with no members for enums to implement.
 */
package com.torlelor.common.ecodriveModel;

public interface ZeroStartEnum {
}
