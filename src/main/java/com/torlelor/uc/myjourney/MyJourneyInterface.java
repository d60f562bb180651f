package com.torlelor.uc.myjourney;

import com.torlelor.uc.mycar.dto.UserDataBean;

/**
 * Facilita la comunicazione tra un modulo esterno ed il modulo myJourney. Le istanze di tale interfaccia mantengono il
 * rifermiento di un oggetto di tipo MyJourney a cui deve essere passato per la comunicazione tra le parti.
 * <br>
 * <br>
 * Tale interfaccia ha ua funzione di callback passata per parametro durante il processo di inizializzazione, garantendo
 * l'invocazione della funzione al komplemento del processo stesso.
 * <br>
 * <br>
 * E' possibile passare ad un oggetto dell'interfaccia una classe ed una struttura dati di tipo UserDataBean, ad
 * indicare le informazioni relative all'utente loggato nell'applicazione.
 */
public interface MyJourneyInterface {
    /**
     * Called when the home card is clicked, with the class to open and the last user data
     * received, which is still null until onUserDataRetrieved runs.
     */
    void myJourneyShouldPresent(Class classToLaunch, UserDataBean userDataBean);
}
