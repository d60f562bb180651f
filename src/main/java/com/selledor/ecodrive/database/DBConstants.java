/*
 * Holds the fixed SQL names for the app's SQLite database: the file name and schema version, the
 * table names, and the column names of each table. DatabaseHelper uses the file name, version and
 * table names when it opens and builds the database, but it writes the column names as literals in
 * its CREATE TABLE text. Any change to a column constant here therefore has to be made in that
 * schema text too, or queries built from these constants will name columns that do not exist.
 */
package com.selledor.ecodrive.database;

public class DBConstants {

   /**
    * Passed to SQLiteOpenHelper as the database file name; changing it makes the app open a new,
    * empty database and leaves the old file unused.
    */
   public static final String DATABASE_NAME = "ecodrive.db";

   /**
    * Table names. Each one must match the name used in both the CREATE TABLE and the DROP TABLE
    * statements in DatabaseHelper.
    */
   public static final String LOCATION_TABLE = "location";
   public static final String BLUETOOTH_TABLE = "bluetooth";
   public static final String SHARING_TABLE = "sharing";
   public static final String ECOINDEX_TABLE = "ecoindex";
   /**
    * The name of the badge table itself, even though it has no _TABLE suffix like the other table
    * names.
    */
   public static final String BADGE = "badge";

   /**
    * Name of the car configuration table. The constants that follow, down to FUEL_TYPE, are its
    * column names, though they are not listed in the same order as in the schema.
    */
   public static final String CAR_CONFIGURATION = "car_configuration";
   public static final String VEICOLO = "Veicolo";
   public static final String ID_VETTURA = "IDVettura";
   public static final String CARROZZERIA = "Carrozzeria";
   public static final String RST = "RST";
   public static final String CILINDRATA = "Cilindrata";
   public static final String MOTORIZZAZIONE = "Motorizzazione";
   public static final String CAMBIO = "Cambio";
   public static final String TIPOLOGIA_CAMBIO = "TipologiaCambio";
   public static final String STOP_AND_START = "StopAndStart";
   public static final String NOTE_VERSIONE = "NoteVersione";
   public static final String TAGLIA_PNEU_OMOLOGAZIONE = "TagliaPneuOmologazione";
   /**
    * The value must stay spelled exactly as the CirconfRotolomento column in the schema text, not
    * as the constant's name, or lookups by this constant will not find the column.
    */
   public static final String CIRCONF_ROTOLAMENTO = "CirconfRotolomento";
   public static final String COEF_SLITTAMENTO_RUOTE = "CoefSlittamentoRuote";
   public static final String MOMENTO_INERZIA_RUOTE = "MomentoInerziaRuote";
   public static final String B0 = "B0";
   public static final String B1 = "B1";
   public static final String B2 = "B2";
   public static final String DENSITA_ARIA = "DensitaAria";
   public static final String COEF_RES_AEREODINAMICA = "CoefResAereodinamica";
   public static final String AREA_FRONTALE = "AreaFrontale";
   public static final String PESO_TOTALE_A_VUOTO = "PesoTotaleAVuoto";
   public static final String MASSA_ASSE_ANT = "MassaAsseAnt";
   public static final String MASSA_ASSE_POST = "MassaAssePost";
   public static final String I = "I";
   public static final String II = "II";
   public static final String III = "III";
   public static final String IV = "IV";
   public static final String V = "V";
   public static final String VI = "VI";
   public static final String RF = "RF";
   public static final String T0 = "T0";
   public static final String T1 = "T1";
   public static final String FORZA_RES_FRENI = "ForzaResFreni";
   public static final String MOMENTO_INERZIA_MOTORE = "MomentoInerziaMotore";
   public static final String DENSITA_COMBUSTIBILE = "DensitaCombustibile";
   public static final String RPM_MIN = "RPMMin";
   public static final String CONSUMO_AL_MINUTO = "ConsumoAlMinuto";
   public static final String PIANO_QUOTATO_MOT_RPM = "PianoQuotatoMotRPM";
   public static final String PIANO_QUOTATO_MOT_POTENZA = "PianoQuotatoMotPotenza";
   public static final String PIANO_QUOTATO_MOT_CONSUMO = "PianoQuotatoMotConsumo";
   public static final String CURVA_POTENZA_RPM = "CurvaPotenzaRPM";
   public static final String CURVA_POTENZA_POT = "CurvaPotenzaPot";
   public static final String RENDIMENTO = "Rendimento";
   public static final String FUEL = "Fuel";
   public static final String POTERE_CALORIFERO = "PotereCalorifero";
   public static final String COEFF_CONSUMI_ECODRIVE = "CoeffConsumiEcodrive";
   public static final String CO2_MISTO = "Co2Misto";
   public static final String CDW_ANALOG_F0 = "CDWAnalogF0";
   public static final String CDW_ANALOG_F1 = "CDWAnalogF1";
   public static final String CDW_ANALOG_F2 = "CDWAnalogF2";
   public static final String PROFESSIONAL = "Professional";
   public static final String FUEL_TYPE = "FuelType";

   /**
    * Passed to SQLiteOpenHelper; raising it, for example from 1 to 2, makes onUpgrade run on
    * existing installs, and that drops every table and all stored rows.
    */
   public static final int DATABASE_VERSION = 1;
   /**
    * UserID is the primary key of both the sharing table and the ecoindex table, so each of those
    * tables holds at most one row per user.
    */
   public static final String USERID_COLUMN = "UserID";
   public static final String DATE_COLUMN = "Date";
   public static final String LATITUDE_COLUMN = "Latitude";
   public static final String LONGITUDE_COLUMN = "Longitude";
   public static final String VEHICLEID_COLUMN = "VehicleID";
   public static final String MACADDRESS_COLUMN = "MacAddress";
   public static final String FACEBOOKTOKEN_COLUMN = "FacebookToken";
   public static final String TWITTERTOKEN_COLUMN = "TwitterToken";
   /**
    * Has the same text as ECOINDEX_TABLE, because the ecoindex table has a column with the same
    * name as the table.
    */
   public static final String ECOINDEX_COLUMN = "ecoindex";
   public static final String TIMESTAMP_COLUMN = "timestamp";
   public static final String TWITTER_SECRETTOKEN_COLUMN = "SecretTwitterToken";

   /**
    * The text column in the badge table that ties each badge row to a vehicle.
    */
   public static final String VEHICLE_BADGE = "vehicle_id";
   /**
    * These five values are the INTEGER badge columns created in the badge table, in the same order
    * as in the schema.
    */
   public static final String BADGE_NEWBIE = "newbie";
   public static final String BADGE_DRIVING_KING = "driving_king";
   public static final String BADGE_TRAVELLER = "traveller";
   public static final String BADGE_DRIVE_SOCIAL = "drive_social";
   public static final String BADGE_DRIVE_GREENLOVER = "drive_greenlover";

   /**
    * The suffixed badge names are the base badge names with an underscore and an upper-case suffix
    * added; none of them is a column created by DatabaseHelper's schema.
    */
   public static final String BADGE_NEWBIE_ALFA = "newbie_ALFA";

   public static final String BADGE_DRIVING_KING_ALFA = "driving_king_ALFA";

   public static final String BADGE_TRAVELLER_ALFA = "traveller_ALFA";

   public static final String BADGE_DRIVE_SOCIAL_ALFA = "drive_social_ALFA";

   public static final String BADGE_DRIVE_GREENLOVER_ALFA = "drive_greenlover_ALFA";

   public static final String BADGE_NEWBIE_LANCIA = "newbie_LANCIA";

   public static final String BADGE_DRIVING_KING_LANCIA = "driving_king_LANCIA";

   public static final String BADGE_TRAVELLER_LANCIA = "traveller_LANCIA";

   public static final String BADGE_DRIVE_SOCIAL_LANCIA = "drive_social_LANCIA";

   public static final String BADGE_DRIVE_GREENLOVER_LANCIA = "drive_greenlover_LANCIA";

   public static final String BADGE_NEWBIE_JEEP = "newbie_JEEP";

   public static final String BADGE_DRIVING_KING_JEEP = "driving_king_JEEP";

   public static final String BADGE_TRAVELLER_JEEP = "traveller_JEEP";

   public static final String BADGE_DRIVE_SOCIAL_JEEP = "drive_social_JEEP";

   public static final String BADGE_DRIVE_GREENLOVER_JEEP = "drive_greenlover_JEEP";

   public static final String BADGE_NEWBIE_ABARTH = "newbie_ABARTH";

   public static final String BADGE_DRIVING_KING_ABARTH = "driving_king_ABARTH";

   public static final String BADGE_TRAVELLER_ABARTH = "traveller_ABARTH";

   public static final String BADGE_DRIVE_SOCIAL_ABARTH = "drive_social_ABARTH";

   public static final String BADGE_DRIVE_GREENLOVER_ABARTH = "drive_greenlover_ABARTH";

   public static final String NOTE = "Note";

   /**
    * Lists only the five unsuffixed badge column names, in schema order, so code can loop over the
    * badge columns without naming each one.
    */
   public static final String[] BADGE_COLUMNS = { BADGE_NEWBIE, BADGE_DRIVING_KING, BADGE_TRAVELLER, BADGE_DRIVE_SOCIAL,
         BADGE_DRIVE_GREENLOVER };

}
