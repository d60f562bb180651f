/*
 * Creates and versions the app's SQLite database through Android's SQLiteOpenHelper, using the
 * name and version from DBConstants. The framework calls onCreate once, when the database file
 * does not exist yet, and it builds six tables there with hand-written CREATE TABLE text. When the
 * stored version is lower than DATABASE_VERSION, onUpgrade drops those same six tables and calls
 * onCreate again, so the data is rebuilt empty rather than migrated. The column names in the SQL
 * text are literals and must stay in step with the column constants in DBConstants.
 */
package com.selledor.ecodrive.database;

import static com.selledor.ecodrive.database.DBConstants.BADGE;
import static com.selledor.ecodrive.database.DBConstants.BLUETOOTH_TABLE;
import static com.selledor.ecodrive.database.DBConstants.CAR_CONFIGURATION;
import static com.selledor.ecodrive.database.DBConstants.DATABASE_NAME;
import static com.selledor.ecodrive.database.DBConstants.DATABASE_VERSION;
import static com.selledor.ecodrive.database.DBConstants.ECOINDEX_TABLE;
import static com.selledor.ecodrive.database.DBConstants.LOCATION_TABLE;
import static com.selledor.ecodrive.database.DBConstants.SHARING_TABLE;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selledor.ecodrive.util.Utils;

/**
 * Helper class to manage ECODRIVE sqlite database creation and version management.
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

   /**
    * Does not open the database; SQLiteOpenHelper opens it lazily on the first getWritableDatabase
    * or getReadableDatabase call, and that is when onCreate or onUpgrade runs. The null argument
    * selects the default cursor factory.
    */
   public DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }

   /**
    * Database initialization, creating all the application tables.
    */
   @Override
   public void onCreate(SQLiteDatabase db) {
      // A single buffer is reused for each statement and cleared after every execSQL, so each call
      // gets exactly one CREATE TABLE.
      StringBuffer sb = new StringBuffer();
      sb.append("CREATE TABLE " + LOCATION_TABLE + "  (");
      sb.append("_id INTEGER PRIMARY KEY autoincrement, ");
      // Date is stored as an INTEGER rather than as text, unlike the timestamp column of the
      // ecoindex table.
      sb.append("Date INTEGER, ");
      sb.append("Latitude REAL, ");
      sb.append("Longitude REAL);");
      db.execSQL(sb.toString());
      // Without this reset, the next table's SQL would be appended after the previous statement's
      // text.
      sb.delete(0, sb.length());

      sb.append("CREATE TABLE " + BLUETOOTH_TABLE + " (");
      sb.append("_id INTEGER PRIMARY KEY autoincrement, ");
      sb.append("VehicleID TEXT, ");
      sb.append("MacAddress TEXT);");
      db.execSQL(sb.toString());
      sb.delete(0, sb.length());

      sb.append("CREATE TABLE " + SHARING_TABLE + " ( ");
      // Because UserID is the PRIMARY KEY, a plain insert of a second row with the same UserID
      // fails with a constraint error; a replace or update is needed to change a user's tokens.
      sb.append("UserID TEXT PRIMARY KEY, ");
      sb.append("FacebookToken TEXT, ");
      sb.append("TwitterToken TEXT,");
      sb.append("SecretTwitterToken TEXT);");
      db.execSQL(sb.toString());
      sb.delete(0, sb.length());

      sb.append("CREATE TABLE " + CAR_CONFIGURATION + " (");
      sb.append("_id INTEGER PRIMARY KEY autoincrement,");
      // IDVettura is a plain INTEGER column that is separate from the autoincrement _id, so
      // nothing in the schema stops two rows from having the same IDVettura.
      sb.append("IDVettura INTEGER, ");
      sb.append("Veicolo TEXT, ");
      sb.append("Carrozzeria TEXT, ");
      sb.append("RST TEXT, ");
      sb.append("Cilindrata REAL, ");
      sb.append("Motorizzazione TEXT, ");
      sb.append("Cambio TEXT, ");
      sb.append("TipologiaCambio TEXT, ");
      sb.append("StopAndStart INTEGER, ");
      sb.append("NoteVersione TEXT, ");
      sb.append("TagliaPneuOmologazione TEXT, ");
      sb.append("CirconfRotolomento REAL, ");
      sb.append("CoefSlittamentoRuote REAL, ");
      sb.append("MomentoInerziaRuote REAL, ");
      sb.append("B0 REAL, ");
      sb.append("B1 REAL, ");
      sb.append("B2 REAL, ");
      sb.append("DensitaAria REAL, ");
      sb.append("CoefResAereodinamica REAL, ");
      sb.append("AreaFrontale REAL, ");
      sb.append("PesoTotaleAVuoto REAL, ");
      sb.append("MassaAsseAnt REAL, ");
      sb.append("MassaAssePost REAL, ");
      sb.append("I REAL, ");
      sb.append("II REAL, ");
      sb.append("III REAL, ");
      sb.append("IV REAL, ");
      sb.append("V REAL, ");
      sb.append("VI REAL, ");
      sb.append("RF REAL, ");
      sb.append("T0 REAL, ");
      sb.append("T1 REAL, ");
      sb.append("ForzaResFreni REAL, ");
      sb.append("MomentoInerziaMotore REAL, ");
      sb.append("DensitaCombustibile REAL, ");
      sb.append("RPMMin INTEGER, ");
      sb.append("ConsumoAlMinuto REAL, ");
      // These columns are declared as TEXT, so any numeric series stored in them has to be encoded
      // into a string when written and parsed back when read.
      sb.append("PianoQuotatoMotRPM TEXT, ");
      sb.append("PianoQuotatoMotPotenza TEXT, ");
      sb.append("PianoQuotatoMotConsumo TEXT, ");
      sb.append("CurvaPotenzaRPM TEXT, ");
      sb.append("CurvaPotenzaPot TEXT, ");
      sb.append("Rendimento REAL, ");
      sb.append("Fuel TEXT, ");
      sb.append("PotereCalorifero INTEGER, ");
      sb.append("CoeffConsumiEcodrive REAL, ");
      sb.append("Co2Misto INTEGER, ");
      sb.append("CDWAnalogF0 INTEGER, ");
      sb.append("CDWAnalogF1 INTEGER, ");
      sb.append("CDWAnalogF2 INTEGER, ");
      sb.append("Professional TEXT, ");
      sb.append("FuelType INTEGER); ");
      db.execSQL(sb.toString());
      sb.delete(0, sb.length());

      sb.append("CREATE TABLE " + ECOINDEX_TABLE + " ( ");
      // UserID as primary key keeps at most one ecoindex row per user; timestamp is stored as
      // TEXT, unlike Date in the location table.
      sb.append("UserID TEXT PRIMARY KEY, ");
      sb.append("ecoindex INTEGER, ");
      sb.append("timestamp TEXT);");
      db.execSQL(sb.toString());
      sb.delete(0, sb.length());

      // Badges infos per vehicle
      sb.append("CREATE TABLE " + BADGE + " ( ");
      // The only key is _id, and vehicle_id is not unique, so one vehicle can end up with several
      // badge rows unless callers check before inserting.
      sb.append("_id INTEGER PRIMARY KEY autoincrement, ");
      sb.append("vehicle_id TEXT, ");
      sb.append("newbie INTEGER, ");
      sb.append("driving_king INTEGER, ");
      sb.append("traveller INTEGER, ");
      sb.append("drive_social INTEGER, ");
      sb.append("drive_greenlover INTEGER);");
      // This is the last statement, so the buffer is not cleared after it.
      db.execSQL(sb.toString());

   }

   /**
    * This method is called when database needs to be upgraded: it drops all the tables and recreates them.
    * 
    * @param db
    *           the database
    * @param oldVersion
    *           the old database version
    * @param newVersion
    *           the new database version
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Runs for any version increase, for example from 1 to 2; the message warns that the upgrade
      // throws away all existing data rather than migrating it.
      Utils.shortLong("Upgrading database from version " + oldVersion + " to " + newVersion
         + ", which will destroy all old data");
      // IF EXISTS keeps the upgrade from failing when a table is already missing. The list must
      // name every table that onCreate makes, or onCreate will fail on a table that still exists.
      db.execSQL("DROP TABLE IF EXISTS " + LOCATION_TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + SHARING_TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + BLUETOOTH_TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + ECOINDEX_TABLE);
      db.execSQL("DROP TABLE IF EXISTS " + CAR_CONFIGURATION);
      db.execSQL("DROP TABLE IF EXISTS " + BADGE);
      // Rebuilds the same schema with empty tables, so any default car data and all user rows have
      // to be written again after an upgrade.
      onCreate(db);
   }

}
