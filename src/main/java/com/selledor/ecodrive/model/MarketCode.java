/*
 * Pairs a market with its region, bound from the JSON keys Market and Region. Car lists build one
 * by hand with only the market set, leaving the region null.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A market code and its region.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketCode implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("Market")
	private String market;
	@JsonProperty("Region")
	private String region;

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

}
