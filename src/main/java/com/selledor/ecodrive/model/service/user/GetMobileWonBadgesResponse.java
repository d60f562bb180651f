/*
 * Carries the won badge numbers, read by Jackson from the GetMobileWonBadgesResult member; unknown
 * members of the answer are ignored.
 */
package com.selledor.ecodrive.model.service.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service GetMobileWonBadges: the won badge numbers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMobileWonBadgesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null when the member is absent; the whole response object is null when the answer body
	 * is empty.
	 */
	@JsonProperty("GetMobileWonBadgesResult")
	private int[] badges;

	public int[] getBadges() {
		return badges;
	}

	public void setBadges(int[] badges) {
		this.badges = badges;
	}

}
