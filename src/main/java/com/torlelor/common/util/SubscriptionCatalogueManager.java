package com.torlelor.common.util;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Iterator;
import java.util.Observable;

/**
 * manager to handle the subscription catalogue and to decide whether a service is available or not
 */
public class SubscriptionCatalogueManager extends Observable {
    /**
     * Lazily created. getInstance is synchronized so concurrent first calls still build a single
     * instance.
     */
    private static SubscriptionCatalogueManager instance;
    private SubscriptionCatalogue cachedSubscriptionCatalogue;
    private State state = State.NOT_INITIATED;
    private String currentVIN;

    private SubscriptionCatalogueManager() {
        MessageUtility.inlineDebug("CATALOGUE", "init manager");
    }

    /**
     * @return the singleton instance
     */
    public synchronized static SubscriptionCatalogueManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionCatalogueManager();
        }
        return instance;
    }

    /**
     * it initializes the cache with data from db
     * <p>
     * this needs: commonlogindata to be already initialized
     * <p>
     * -try to read the catalogue from db for the default vin,
     * if present and valid: cache a copy of it and set to loaded
     */
    public void loadFromDb() {
        // Does nothing without login data, or unless both a default VIN and a fiat id are present.
        // State and cache then keep their previous values.
        if (CommonLoginDataInterface.getInstance().getLoginData() != null) {
            String vin = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN();
            String fiat = CommonLoginDataInterface.getInstance().getLoginData().getFiatId();
            if (vin != null && fiat != null) {
                Realm realm = Realm.getDefaultInstance();
                SubscriptionCatalogue s = realm.where(SubscriptionCatalogue.class).equalTo("VIN", vin).findFirst();
                // If no valid catalogue is stored for the VIN, state and cache are left unchanged.
                if (s != null && s.isValid()) {
                    // copyFromRealm detaches the object, so the cache stays usable after
                    // realm.close() below.
                    cachedSubscriptionCatalogue = realm.copyFromRealm(s);
                    this.state = State.LOADED;
                }
                realm.close();
            }
        }
    }

    public SubscriptionCatalogue getSubscriptionCatalogue() {
        if (CommonLoginDataInterface.getInstance().getLoginData() == null)
            return null;

        // Returns null when there is no login data.
        return getSubscriptionCatalogue(CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN());
    }


    /**
     * Get the the subscription catalogue for the specified VIN.
     *
     * @param vin the VIN
     * @return the subscription catalogue. Note that this can be null if it cannot be found with
     * the provided VIN
     */
    public SubscriptionCatalogue getSubscriptionCatalogue(String vin) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SubscriptionCatalogue> result = realm.where(SubscriptionCatalogue.class)
                .equalTo("VIN", vin)
                .findAll();
        SubscriptionCatalogue subscriptionCatalogue = null;

        // Reading also cleans up. When several catalogues share the VIN, all but the first are
        // deleted from the database together with their subscriptions, inside one transaction.
        if (result != null && result.size() > 0) {
            if (result.size() > 1) {
                // keep only the first catalogue and delete the duplicates
                realm.beginTransaction();
                // skip the first element
                Iterator<SubscriptionCatalogue> iterator = result.iterator();
                iterator.next();
                while (iterator.hasNext()) {
                    SubscriptionCatalogue tmpSub = iterator.next();
                    // Subscriptions are deleted explicitly because deleting a Realm object does
                    // not remove the objects it links to.
                    tmpSub.getSubscriptions().deleteAllFromRealm();
                    tmpSub.deleteFromRealm();
                }

                realm.commitTransaction();
            }
            // detach from the realm, which is closed below
            subscriptionCatalogue = realm.copyFromRealm(result.first());
        }

        realm.close();
        return subscriptionCatalogue;
    }


    /**
     * it caches the given catalogue, sets the state to loaded and notifies the observers,
     * if it has subscriptions or one of the handled gap filler error codes
     *
     * @param SCI SubscriptionCatalogue
     */
    public void updateCatalogue(SubscriptionCatalogue SCI) {
        // A catalogue is accepted only if it has at least one subscription or carries one of the
        // four gap filler codes listed. Null or anything else is ignored: state and cache stay as
        // they were and observers are not notified.
        if ((SCI != null && SCI.getSubscriptions() != null && SCI.getSubscriptions().size() > 0) ||
                SCI != null && (SCI.getGapFillerErrorCode() == 5000 ||
                        SCI.getGapFillerErrorCode() == 5001 ||
                        SCI.getGapFillerErrorCode() == 5010 ||
                        SCI.getGapFillerErrorCode() == 5011)) {
            this.state = State.LOADED;
            // The given object is cached as is; it is not copied.
            this.cachedSubscriptionCatalogue = SCI;
            // Observable notifies only after setChanged(), so without this line observers are
            // never called.
            setChanged();
            notifyObservers();
        }
    }

    /**
     * it says if the given service is available in the cached catalogue
     *
     * @param serviceType ServiceType
     * @param checkGF     flag passed to the catalogue availability check
     * @return true if the service is available, false if the service is not available or state is different than loaded
     */
    public boolean isServiceAvailable(SubscriptionCatalogueUtils.ServiceType serviceType, boolean checkGF) {
        MessageUtility.inlineDebug("CATALOGUE", "is service available: " + serviceType);
        // Returns false unless the state is LOADED and the cached catalogue exists and is valid.
        return (this.state == State.LOADED && cachedSubscriptionCatalogue != null && cachedSubscriptionCatalogue.isValid()) ?
                cachedSubscriptionCatalogue.isServiceAvailable(SubscriptionCatalogueUtils.stringcodeForService(serviceType), checkGF) : false;
    }

    /**
     * Gets the subscription catalogue item for a service.
     *
     * @param serviceType the ServiceType we are getting an item for
     * @return the subscription catalogue item for then designated ServiceType
     */
    public SubscriptionCatalogueItem getServiceItem(SubscriptionCatalogueUtils.ServiceType serviceType) {
        // Returns null until a catalogue has been loaded.
        if (this.state == State.LOADED && cachedSubscriptionCatalogue != null) {
            return cachedSubscriptionCatalogue.getSubscription(serviceType);
        } else {
            return null;
        }
    }


    public synchronized State getState() {
        return this.state;
    }

    public synchronized void setState(State state) {
        this.state = state;
    }

    @SuppressWarnings("unused")
    public enum State {
        LOADED,
        FAILED,
        LOADING,
        NOT_INITIATED;
    }


    /**
     * it resets the manager
     * should set the state to not initiated
     */
    public void reset() {
        // Observers are not notified of a reset.
        this.cachedSubscriptionCatalogue = null;
        this.state = State.NOT_INITIATED;
    }
}
