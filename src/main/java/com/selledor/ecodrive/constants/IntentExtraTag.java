/*
 * Defines the string keys under which values are put into Android Intent extras and read back, so
 * sending and receiving code share one literal per value. Interface fields are implicitly public
 * static final, so each key is a compile-time constant. Extras are looked up by exact string
 * match, so a key's text must stay unchanged for data to arrive.
 */
package com.selledor.ecodrive.constants;

public interface IntentExtraTag {

    /**
     * The prefix of this key differs from the "ecodrive." prefix used by the others. Because
     * lookups match the exact text, both sides must refer to this constant rather than retype the
     * key.
     */
    public static final String JOURNEY_ARRAY_LENGTH = "ecodrvire.extra.journey.array.length";

    public static final String EXTRA_JOURNEYS = "ecodrive.extra.journeys";

    public static final String EXTRA_USERID = "ecodrive.extra.userid";

    public static final String EXTRA_CAR_MODEL_RESPONSE = "ecodrive.extra.car.model";

    public static final String EXTRA_CAR_COLOURS_RESPONSE = "ecodrive.extra.car.colour";

    public static final String EXTRA_VEHICLE_JOURNEY_STARS = "ecodrive.extra.vehicle.journey.stars";

    public static final String EXTRA_VEHICLE_JOURNEY_DISTANCE = "ecodrive.extra.vehicle.journey.distance";

    public static final String EXTRA_VEHICLE_JOURNEY_KM = "ecodrive.extra.vehicle.journey.km";

    public static final String EXTRA_JOURNEY = "ecodrive.extra.journey";

    public static final String EXTRA_DEFAULT_LOAD = "ecodrive.extra.load.vehicle";

    public static final String EXTRA_VEHICLE_ID = "ecodrive.extra.vehicle";

    public static final String EXTRA_VEHICLE_NAME = "ecodrive.extra.vehicle_name";

    public static final String EXTRA_VEHICLE_JOURNEY_TOT = "ecodrive.extra.vehicle.journey.tot";

    public static final String EXTRA_VEHICLE_TOTAL_JOURNEY = "ecodrive.extra.journeys_total";

    public static final String EXTRA_VEHICLE_JOURNEY_HALF = "ecodrive.extra.journeys_half";

    public static final String EXTRA_MARKET_CODE_CURRENCY_SYMBOL = "ecodrive.extra.currencysymbol";

    public static final String EXTRA_MARKET_CODE_CURRENCY_SYMBOL_LEFT = "ecodrive.extra.currencysymbol.left";

    public static final String EXTRA_MARKET_CODE_MASS_FORMAT = "ecodrive.extra.mass.format";

    /**
     * Unlike the other keys, this one has no dotted prefix; its value is the same as its field
     * name.
     */
    public static final String EXTRA_VEHICLE_FUEL_TYPE_ID = "EXTRA_VEHICLE_FUEL_TYPE_ID";

    public static final String EXTRA_CAR_IS_PROFESSIONAL = "ecodrive.extra.vehicle.isprofessional";

    public static final String EXTRA_CAR_MODEL_ID = "ecodrive.car.model.id";

    public static final String EXTRA_AUTH_TOKEN = "ecodrive.extra.auth.token";

    /**
     * This string differs from JOURNEY_ARRAY_LENGTH, so a value put under one key is not found
     * under the other.
     */
    public static final String EXTRA_JOURNEYS_LENGHT = "ecodrive.extra.journeys_lenght";

    public static final String EXTRA_UCONNECT_CAR_WIZARD = "ecodrive.extra.uconnect_car";

    public static final String EXTRA_VEHICLE_NIP = "ecodrive.extra.nip_vehicle";

    public static final String EXTRA_BRAND_CODE = "ecodrive.extra.brand_code";

    public static final String EXTRA_FLEET_ID = "ecodrive.extra.fleet";

    /**
     * Distinct from Constants.MARKET_CODE_KEY ("marketCode"); an extra stored under one of these
     * keys is not found under the other.
     */
    public static final String EXTRA_MARKET_CODE = "ecodrive.extra.market_code";

    /**
     * Realm generated journey id
     */
    public static final String EXTRA_JOURNEY_ID_REALM = "ecodrive.extra.realm.journey.journeyid";

    public static final String EXTRA_MAIL = "ecodrive.extra.mail";


    /**
     * Eco index param
     */
    public static final String EXTRA_VEHICLE_ECOINDEX = "ecodrive.extra.vehicle.ecoindex";

}
