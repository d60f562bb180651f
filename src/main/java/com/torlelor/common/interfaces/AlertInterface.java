/*
 * Describes an alert by int ID and name, with a status string that can be read and changed.
 */
package com.torlelor.common.interfaces;

public interface AlertInterface
{
	int getId();

	String getName();

	String getStatus();

	void setStatus(String status);
}
