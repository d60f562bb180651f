package com.selledor.ecodrive.model;

import java.io.Serializable;

/**
 * Community figures: number of users and CO2 saved by all of them.
 */
public class CommunityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalUsers;
	private double totalCO2Savings;

	public int getTotalUsers() {
		return totalUsers;
	}

	public void setTotalUsers(int totalUsers) {
		this.totalUsers = totalUsers;
	}

	public double getTotalCO2Savings() {
		return totalCO2Savings;
	}

	public void setTotalCO2Savings(double totalCO2Savings) {
		this.totalCO2Savings = totalCO2Savings;
	}

}
