/*
 * Holds one service's display state for the subscriptions list. Setting the subscription list
 * derives the expiration date from the first item and chooses the status string. When no date is
 * present, the choice uses the gap filler error code of the shared subscription catalogue.
 * isExpired and isExpiring compare that date with the current time, and the list adapter reads
 * these values to pick icons and texts.
 */
package com.torlelor.uc.subscriptions;

import android.text.TextUtils;

import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.uc.R;

import java.util.List;

import org.joda.time.DateTime;

public class ServiceStatus {

	private String name;
	private List<SubscriptionCatalogueItem> subscriptions;
	private String status;
	private String expiration;
	private boolean isUCLive;
	private boolean isExpanded;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SubscriptionCatalogueItem> getSubscriptions() {
		return subscriptions;
	}

	/**
	 * The status is recomputed here, so a status set through setStatus before this call is
	 * overwritten.
	 */
	public void setSubscriptions(List<SubscriptionCatalogueItem> subscriptions) {
		this.subscriptions = subscriptions;
		calculateExpiration();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getExpiration() {
		return expiration;
	}

	/**
	 * Only the first item's end date counts. The checks run in a fixed order: empty date goes by
	 * the catalogue code, then expired gives ST_01_05, then due within 30 days gives ST_01_04, and
	 * anything else gives ST_01_03. For example, a date 20 days ahead is not past, but 20 minus 30
	 * days lies in the past, so the status is ST_01_04.
	 */
	private void calculateExpiration() {
		if (subscriptions.size() > 0) {
			expiration = subscriptions.get(0).getEndDate();
		}
		if (TextUtils.isEmpty(expiration)) {
			// Without an expiration date the status depends on the gap filler error code
			if (SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue().getGapFillerErrorCode() == 5011) {
				setStatus(ContextApplication.getContext().getString(R.string.ST_01_05));
			} else {
				setStatus(ContextApplication.getContext().getString(R.string.ST_01_03));
			}
		} else if (isExpired()) {
			setStatus(ContextApplication.getContext().getString(R.string.ST_01_05));
		} else if (isExpiring()) {
			setStatus(ContextApplication.getContext().getString(R.string.ST_01_04));
		} else {
			setStatus(ContextApplication.getContext().getString(R.string.ST_01_03));
		}
	}

	public boolean isExpired() {
		if (getSubscriptionExpiryDate().isBeforeNow()) {
			return true;
		}

		return false;
	}

	public boolean isExpiring() {
		// Also true for dates already past, which is why calculateExpiration tests isExpired
		// first.
		if (getSubscriptionExpiryDate().minusDays(30).isBeforeNow()) {
			return true;
		}
		return false;
	}

	/**
	 * An empty expiration maps to the epoch, so both isExpired and isExpiring return true for it.
	 * Otherwise Joda parses the string as an ISO date, such as yyyy-MM-dd.
	 */
	private DateTime getSubscriptionExpiryDate() {
		if(TextUtils.isEmpty(expiration)){
			return new DateTime(0);
		} else {
			return new DateTime(expiration);
		}
	}

	public boolean isUCLive() {
		return isUCLive;
	}

	public void setUCLive(boolean isUCLive) {
		this.isUCLive = isUCLive;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public boolean isExpirationEmpty() {
		return TextUtils.isEmpty(expiration);
	}
}
