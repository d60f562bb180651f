/*
 * Realm model holding one string URL for each of three platforms. The public getters and setters
 * go through the realmGet$/realmSet$ accessors, which on a plain instance read and write the
 * fields directly. A managed proxy subclass can override those accessors, so the same public
 * methods then work on the stored record.
 */
package com.torlelor.common.jeniot;

import io.realm.ProductURLsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ProductURLs extends RealmObject implements ProductURLsRealmProxyInterface {

    private String android;
    private String ios;
    private String web;

    public ProductURLs() {
        // Realm-managed proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Setters and getters never touch the fields directly, so an override of realmSet$ or
     * realmGet$ in a proxy takes effect through them too.
     */
    public void setWeb(String web) {
        realmSet$web(web);
    }

    public void setIos(String ios) {
        realmSet$ios(ios);
    }

    public void setAndroid(String android) {
        realmSet$android(android);
    }

    public String getWeb() {
        return realmGet$web();
    }

    public String getIos() {
        return realmGet$ios();
    }

    public String getAndroid() {
        return realmGet$android();
    }

    @Override
    public String realmGet$android() {
        return android;
    }

    @Override
    public String realmGet$ios() {
        return ios;
    }

    @Override
    public String realmGet$web() {
        return web;
    }

    @Override
    public void realmSet$android(String android) {
        this.android = android;
    }

    @Override
    public void realmSet$ios(String ios) {
        this.ios = ios;
    }

    @Override
    public void realmSet$web(String web) {
        this.web = web;
    }
}
