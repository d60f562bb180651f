package com.torlelor.gflibrary.remotemanagement.models;

import com.torlelor.common.util.SubscriptionCatalogueUtils;

/**
 * One tab of the remote management pager: its title and the service it shows.
 */
public class RemoteTabItem {

    private String label;
    private SubscriptionCatalogueUtils.ServiceType type;

    public RemoteTabItem(String label, SubscriptionCatalogueUtils.ServiceType type) {
        this.label = label;
        this.type = type;
    }

    public String getLabel() {return label;}

    public SubscriptionCatalogueUtils.ServiceType getType() {return type;}
}
