package com.torlelor.uc.myjourney;

import android.view.View;

/**
 * In MyJourneyObjInfoService, getHomePageView returns null until provideInfoToMyJourney has stored
 * the delegate in the shared session.
 */
public interface MyJourneyObj {

    /**
     * Restituisce la vista della card del modulo in questione da inserire nella Home.
     *
     * @return card iniziale per accedere al modulo MyJourney
     */
    View getHomePageView();

    /**
     * E' possibile fornire l'istanza di un oggetto che implementi la specifica interfaccia al modulo MyJourney, in
     * maniera tale da definire un comportamento stabilito dall' esterno al modulo, nel momento in cui si interagisce con
     * la sua UI.
     *
     * @param myJourneyInterface interfaccia per lo scambio di comunicazione verso il modulo MyJourney
     */
    void provideInfoToMyJourney(MyJourneyInterface myJourneyInterface);

    /**
     * Lets go of the given delegate, and of the card built on it, when that delegate is destroyed.
     *
     * @param myJourneyInterface the delegate that is going away
     */
    void releaseMyJourney(MyJourneyInterface myJourneyInterface);

}
