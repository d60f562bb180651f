/*
 * Stores rows of the "car_configuration" SQLite table and reads them back as CarConfiguration
 * objects. Methods that touch the table get a database from the shared DatabaseHelper on each call
 * and close it in a finally block, so no connection is held between calls and calls need no fixed
 * order. Writes go through row(), which turns a CarConfiguration into ContentValues. Reads select
 * a fixed set of ten columns and hand each cursor row to carConfigurationByCursor. The
 * getCarsByVeicolo overloads join LIKE conditions with AND and add one "?" placeholder per bound
 * argument, and the list-returning searches return null, not an empty list, when nothing matches.
 */
package com.selledor.ecodrive.database.car;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selledor.ecodrive.database.DatabaseHelper;
import com.selledor.ecodrive.database.car.bean.CarConfiguration;
import com.selledor.ecodrive.ui.model.car.Car;
import com.selledor.ecodrive.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class CarConfigurationStore {

	/**
	 * The only state kept across calls; each method asks it for a fresh database handle and closes
	 * that handle before returning.
	 */
	private DatabaseHelper dbHelper;

	/**
	 * The context is passed to DatabaseHelper and is not kept by this class.
	 */
	public CarConfigurationStore(Context $ctx) {

		Utils.d("CarConfigurationStore constructor START");
		dbHelper = new DatabaseHelper($ctx);
		Utils.d("CarConfigurationStore constructor END");
	}

	/**
	 * Counts rows by running an unfiltered query over all columns and reading the cursor's row
	 * count; -1 is returned only when the query yields no cursor.
	 */
	public int numberOfConfiguration() {

		SQLiteDatabase		database	= null;
		Cursor				cursor		= null;

		try {

			// Obtain a readable database
			database = dbHelper.getReadableDatabase();

			// Get cars data cursor
			cursor = database.query("car_configuration", null, null, null, null, null, null);
			if (cursor != null)
				return cursor.getCount();
			else
				return -1;
			
		} finally {
			// The finally block runs after the count has been computed for the return, so the
			// cursor is read before it and the database are closed.
			if (database != null)
				database.close();

			if (cursor != null)
				cursor.close();

		}

	}

	/**
	 * Inserts one configuration as a single row built by row(); the row id returned by insert is
	 * discarded.
	 */
	public void saveItem(CarConfiguration $config) {

		// Get car data values
		ContentValues values = row($config);

		// Open database
		SQLiteDatabase database = null;

		try {

			// Obtain writable database
			database = dbHelper.getWritableDatabase();

			// Insert cars data
			database.insert("car_configuration", null, values);

		} finally {

			// Close database
			if (database != null)
				database.close();

		}

	}

	/**
	 * Removes every row by passing a null WHERE clause to delete; the table and its schema stay in
	 * place.
	 */
	public void deleteAll() {
		// Open database
		SQLiteDatabase database = null;

		try {

			// Obtain readable database
			database = dbHelper.getReadableDatabase();

			database.delete("car_configuration", null, null);
		} finally {

			if (database != null)
				database.close();
		}

	}

	/**
	 * Inserts the whole list in one transaction, so the rows are committed together. Any exception
	 * raised in the loop, including a NullPointerException for a null list, is logged and not
	 * rethrown. In that case setTransactionSuccessful is never reached, and endTransaction rolls
	 * back every insert made by this call.
	 */
	public void saveItem(ArrayList<CarConfiguration> $carConfigurations) {

		// Open database
		SQLiteDatabase database = null;

		try {

			// Obtain writable database
			database = dbHelper.getWritableDatabase();

			// Start transaction
			database.beginTransaction();

			ContentValues values = null;

			Iterator<CarConfiguration> dataIterator = $carConfigurations.iterator();

			while (dataIterator.hasNext()) {
				CarConfiguration currentCarConfigurations = dataIterator.next();

				values = row(currentCarConfigurations);

				database.insert("car_configuration", null, values);

				// insert has already read the values, so clearing them leaves the stored row
				// intact; row() builds a new object on the next pass anyway.
				values.clear();

			}

			// Commit transaction
			database.setTransactionSuccessful();

		} catch (Exception $ex) {

			Utils.printError($ex);

		} finally {

			// The nested try stops a failure in endTransaction or close from escaping the method;
			// it is logged in the same way as insert errors.
			try {

				// Check database
				if (database != null) {

					// End transaction
					database.endTransaction();

					// Close database
					database.close();

				}

			} catch (Exception $ex) {
				Utils.printError($ex);
			}

		}

	}

	/**
	 * Lists configurations for a vehicle name, an RST family, the professional flag and an
	 * optional comma-separated body list. Example: ("X", "EVO", true, "A, B") builds "Veicolo LIKE
	 * ? AND RST LIKE ? AND Professional LIKE ? AND ( Carrozzeria LIKE ? OR  Carrozzeria LIKE ?)"
	 * with the arguments "%X%", "EVO%", "%VERO%", "%A%", "%B%".
	 */
	public ArrayList<CarConfiguration> getCarsByVeicolo(String $veicoloName, String $rst, boolean $professional, String $carrozzeria) {
		// Open database
		SQLiteDatabase database = null;

		Cursor cursor = null;

		ArrayList<CarConfiguration> array = null;

		try {

			// Get a readable/writable database
			database = dbHelper.getWritableDatabase();

			String clause = null;

			StringBuffer buffer = new StringBuffer();

			// carConfigurationByCursor reads exactly these ten columns; dropping one here makes
			// getColumnIndex return -1 for it.
			String[] from = {"IDVettura", "Carrozzeria", "Professional", "Motorizzazione", "Fuel", "Cambio", "StopAndStart", "RST", "TipologiaCambio", "Veicolo"};

			ArrayList<String> args = new ArrayList<String>();

			// Each fragment ends in a space so the next "AND" stays a separate token, and
			// arguments are added in the same order as their placeholders because SQLite binds
			// them by position.
			buffer.append("Veicolo LIKE ? ");
			args.add("%" + $veicoloName + "%");

			// A trimmed "EVO" matches RST values starting with EVO, and a trimmed "FL" matches
			// values starting with FL. Any other value, null included, matches values that contain
			// a hyphen. Example: " FL " gives "FL%".
			if ($rst != null && $rst.trim().equals("EVO")) {
				buffer.append("AND RST LIKE ? ");
				args.add("EVO%");
			} else if ($rst != null && $rst.trim().equals("FL")) {
				buffer.append("AND RST LIKE ? ");
				args.add("FL%");
			} else {
				buffer.append("AND RST LIKE ? ");
				args.add("%-%");
			}

			// The flag always adds a condition: true requires the column to contain "VERO" and
			// false requires "FALSO", so one call never returns both kinds.
			if ($professional) {
				buffer.append("AND Professional LIKE ? ");
				args.add("%VERO%");
			} else {
				buffer.append("AND Professional LIKE ? ");
				args.add("%FALSO%");
			}

			// A null list adds no body filter. A string with no comma is used whole and untrimmed,
			// and so is "A,", because split drops trailing empty pieces and leaves one element,
			// which gives "%A,%". An empty string gives "%%", which matches any non-null body.
			if ($carrozzeria != null) {

				String[] split = $carrozzeria.split(",");

				if (split.length == 1) {
					buffer.append("AND Carrozzeria LIKE ? ");
					args.add("%" + $carrozzeria + "%");
				} else {

					// The parentheses keep the ORed terms together as one AND condition; because
					// AND binds tighter than OR, the later body terms would otherwise match rows
					// regardless of name, RST and flag.
					buffer.append("AND (");
					int i = 0;
					for (String carrozzeria : split) {

						if (i == split.length - 1) {
							buffer.append(" Carrozzeria LIKE ?");
							args.add("%" + carrozzeria.trim() + "%");
						} else {
							buffer.append(" Carrozzeria LIKE ? OR ");
							args.add("%" + carrozzeria.trim() + "%");
						}

						i++;
					}

					buffer.append(")");

				}

			}

			clause = buffer.toString();

			Utils.shortLong("QUERY " + clause);
			Utils.d("QUERY SELECT AUTO " + clause);

			cursor = database.query("car_configuration", from, clause, args.toArray(new String[0]), null, null, null);

			// Rows are read only when at least one matched, into a list presized to the row count;
			// otherwise the method returns null.
			if (cursor != null && cursor.getCount() > 0) {

				array = new ArrayList<CarConfiguration>(cursor.getCount());

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					CarConfiguration item = this.carConfigurationByCursor(cursor);
					array.add(item);

					cursor.moveToNext();
				}

			}
		} finally {

			if (database != null)
				database.close();

			if (cursor != null)
				cursor.close();

		}

		return array;

	}

	/**
	 * Adds two optional filters to the first overload: a single body, of which only its first
	 * character is matched, and a fuel substring. Blank values are skipped. Example: "Sedan" gives
	 * "%S%", and " SW" passes the trimmed check but gives "% %". This body condition and the list
	 * condition are joined by AND, so a row must satisfy both.
	 */
	public ArrayList<CarConfiguration> getCarsByVeicolo(String $veicoloName, String $rst, String $carrozzeria, String $fuel, boolean $professional, String $carrozzeriaList) {
		// Open database
		SQLiteDatabase database = null;

		Cursor cursor = null;

		ArrayList<CarConfiguration> array = null;

		try {

			// Get a readable/writable database
			database = dbHelper.getWritableDatabase();

			String clause = null;

			StringBuffer buffer = new StringBuffer();

			String[] from = {"IDVettura", "Carrozzeria", "Professional", "Motorizzazione", "Fuel", "Cambio", "StopAndStart", "RST", "TipologiaCambio", "Veicolo"};

			ArrayList<String> args = new ArrayList<String>();

			buffer.append("Veicolo LIKE ? ");
			args.add("%" + $veicoloName + "%");

			if ($rst != null && $rst.trim().equals("EVO")) {
				buffer.append("AND RST LIKE ? ");
				args.add("EVO%");
			} else if ($rst != null && $rst.trim().equals("FL")) {
				buffer.append("AND RST LIKE ? ");
				args.add("FL%");
			} else {
				buffer.append("AND RST LIKE ? ");
				args.add("%-%");
			}

			if ($carrozzeria != null && !$carrozzeria.trim().equals("")) {
				buffer.append("AND Carrozzeria LIKE ? ");
				args.add("%" + $carrozzeria.substring(0, 1) + "%");
			}

			// The fuel value is matched untrimmed as a substring.
			if ($fuel != null && !$fuel.trim().equals("")) {
				buffer.append("AND Fuel LIKE ? ");
				args.add("%" + $fuel + "%");
			}

			if ($professional) {
				buffer.append("AND Professional LIKE ? ");
				args.add("%VERO%");
			} else {
				buffer.append("AND Professional LIKE ? ");
				args.add("%FALSO%");
			}

			// Body-list handling is the same as in the first overload, including the parenthesised
			// OR group.
			if ($carrozzeriaList != null) {

				String[] split = $carrozzeriaList.split(",");

				if (split.length == 1) {
					buffer.append("AND Carrozzeria LIKE ? ");
					args.add("%" + $carrozzeriaList + "%");
				} else {

					buffer.append("AND (");
					int i = 0;
					for (String carrozzeria : split) {

						if (i == split.length - 1) {
							buffer.append(" Carrozzeria LIKE ?");
							args.add("%" + carrozzeria.trim() + "%");
						} else {
							buffer.append(" Carrozzeria LIKE ? OR ");
							args.add("%" + carrozzeria.trim() + "%");
						}

						i++;
					}

					buffer.append(")");

				}

			}

			clause = buffer.toString();

			Utils.shortLong("QUERY 2" + clause);

			cursor = database.query("car_configuration", from, clause, args.toArray(new String[0]), null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				array = new ArrayList<CarConfiguration>(cursor.getCount());

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					CarConfiguration item = this.carConfigurationByCursor(cursor);
					array.add(item);

					cursor.moveToNext();
				}

			}
		} finally {

			if (database != null)
				database.close();

			if (cursor != null)
				cursor.close();

		}

		return array;

	}

	/**
	 * Adds an optional engine substring filter. Here the body list is not split on commas: a
	 * non-blank list is bound whole as one pattern, so "A,B" matches only bodies that contain
	 * "A,B" literally.
	 */
	public ArrayList<CarConfiguration> getCarsByVeicolo(String $veicoloName, String $rst, String $carrozzeria, String $fuel, String $motorizzazione, boolean $professional, String $carrozzeriaList) {
		// Open database
		SQLiteDatabase database = null;

		Cursor cursor = null;

		ArrayList<CarConfiguration> array = null;

		try {

			// Get a readable/writable database
			database = dbHelper.getWritableDatabase();

			String clause = null;

			StringBuffer buffer = new StringBuffer();

			String[] from = {"IDVettura", "Carrozzeria", "Professional", "Motorizzazione", "Fuel", "Cambio", "StopAndStart", "RST", "TipologiaCambio", "Veicolo"};

			ArrayList<String> args = new ArrayList<String>();

			buffer.append("Veicolo LIKE ? ");
			args.add("%" + $veicoloName + "%");

			if ($rst != null && $rst.trim().equals("EVO")) {
				buffer.append("AND RST LIKE ? ");
				args.add("EVO%");
			} else if ($rst != null && $rst.trim().equals("FL")) {
				buffer.append("AND RST LIKE ? ");
				args.add("FL%");
			} else {
				buffer.append("AND RST LIKE ? ");
				args.add("%-%");
			}

			if ($carrozzeria != null && !$carrozzeria.trim().equals("")) {
				buffer.append("AND Carrozzeria LIKE ? ");
				args.add("%" + $carrozzeria.substring(0, 1) + "%");
			}

			if ($fuel != null && !$fuel.trim().equals("")) {
				buffer.append("AND Fuel LIKE ? ");
				args.add("%" + $fuel + "%");
			}

			if ($motorizzazione != null && !$motorizzazione.trim().equals("")) {
				buffer.append("AND Motorizzazione LIKE ? ");
				args.add("%" + $motorizzazione + "%");
			}

			if ($professional) {
				buffer.append("AND Professional LIKE ? ");
				args.add("%VERO%");
			} else {
				buffer.append("AND Professional LIKE ? ");
				args.add("%FALSO%");
			}

			if ($carrozzeriaList != null && !$carrozzeriaList.trim().equals("")) {
				buffer.append("AND Carrozzeria LIKE ? ");
				args.add("%" + $carrozzeriaList + "%");
			}

			clause = buffer.toString();

			Utils.shortLong("QUERY " + clause);

			cursor = database.query("car_configuration", from, clause, args.toArray(new String[0]), null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				array = new ArrayList<CarConfiguration>(cursor.getCount());

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					CarConfiguration item = this.carConfigurationByCursor(cursor);
					array.add(item);

					cursor.moveToNext();
				}

			}
		} finally {

			if (database != null)
				database.close();

			if (cursor != null)
				cursor.close();

		}

		return array;

	}

	/**
	 * Applies the same filters as the engine overload plus an optional gearbox-type substring, and
	 * returns the first matching row or null. With no ORDER BY, the row that comes first when
	 * several match is whatever order SQLite produces.
	 */
	public CarConfiguration getCarsByVeicolo(String $veicoloName, String $rst, String $carrozzeria, String $fuel, String $motorizzazione, String $tipologiaCambio, boolean $professional, String $carrozzeriaList) {

		// Open database
		SQLiteDatabase database = null;

		Cursor cursor = null;

		CarConfiguration item = null;

		try {

			// Get a readable/writable database
			database = dbHelper.getWritableDatabase();

			String clause = null;

			StringBuffer buffer = new StringBuffer();

			String[] from = {"IDVettura", "Carrozzeria", "Professional", "Motorizzazione", "Fuel", "Cambio", "StopAndStart", "RST", "TipologiaCambio", "Veicolo"};

			ArrayList<String> args = new ArrayList<String>();

			buffer.append("Veicolo LIKE ? ");
			args.add("%" + $veicoloName + "%");

			if ($rst != null && $rst.trim().equals("EVO")) {
				buffer.append("AND RST LIKE ? ");
				args.add("EVO%");
			} else if ($rst != null && $rst.trim().equals("FL")) {
				buffer.append("AND RST LIKE ? ");
				args.add("FL%");
			} else {
				buffer.append("AND RST LIKE ? ");
				args.add("%-%");
			}

			if ($carrozzeria != null && !$carrozzeria.trim().equals("")) {
				buffer.append("AND Carrozzeria LIKE ? ");
				args.add("%" + $carrozzeria.substring(0, 1) + "%");
			}

			if ($fuel != null && !$fuel.trim().equals("")) {
				buffer.append("AND Fuel LIKE ? ");
				args.add("%" + $fuel + "%");
			}

			if ($motorizzazione != null && !$motorizzazione.trim().equals("")) {
				buffer.append("AND Motorizzazione LIKE ? ");
				args.add("%" + $motorizzazione + "%");
			}

			if ($tipologiaCambio != null && !$tipologiaCambio.trim().equals("")) {
				buffer.append("AND TipologiaCambio LIKE ? ");
				args.add("%" + $tipologiaCambio + "%");
			}

			if ($professional) {
				buffer.append("AND Professional LIKE ? ");
				args.add("%VERO%");
			} else {
				buffer.append("AND Professional LIKE ? ");
				args.add("%FALSO%");
			}

			if ($carrozzeriaList != null && !$carrozzeriaList.trim().equals("")) {
				buffer.append("AND Carrozzeria LIKE ? ");
				args.add("%" + $carrozzeriaList + "%");
			}

			clause = buffer.toString();

			Utils.shortLong("QUERY " + clause);

			cursor = database.query("car_configuration", from, clause, args.toArray(new String[0]), null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				// Only the first row is turned into an object; the rest of the cursor is ignored.
				cursor.moveToFirst();

				item = this.carConfigurationByCursor(cursor);

			}
		} finally {

			if (database != null)
				database.close();

			if (cursor != null)
				cursor.close();

		}

		return item;

	}

	/**
	 * Returns true when any row with this id, narrowed by the car's search name and RST rule, has
	 * Professional equal to exactly "VERO". The id must be one to five digits and the car
	 * non-null; otherwise it returns false without opening the database.
	 */
	public boolean isProfessional(String $idVettura, Car $car) {

		// Open database
		SQLiteDatabase database = null;

		Cursor cursor = null;

		boolean professional = false;

		// Check text value
		if ($idVettura != null && $idVettura.matches("^[0-9]{1,5}$") && $car != null) {

			try {

				// Get a readable database
				database = dbHelper.getReadableDatabase();

				StringBuffer buffer = new StringBuffer();

				ArrayList<String> values = new ArrayList<String>();

				buffer.append("IDVettura= ?");
				// Parsing through Integer removes leading zeros, so "00042" is bound as "42".
				values.add(String.valueOf(new Integer($idVettura).intValue()));

				// If its neccessary add the name search to query
				if ($car.getNameSearch() != null && !$car.getNameSearch().equals("")) {
					buffer.append(" AND Veicolo LIKE ?");
					values.add("%" + $car.getNameSearch() + "%");
				}

				// A non-empty evo other than "FL" must be the end of RST, because "%" + evo is a
				// suffix match; for example "EVO" gives "%EVO". A trimmed "FL" gives the prefix
				// 'FL%', and an empty evo gives '%-%'. The two inline patterns add no argument, so
				// the placeholder count still equals values.size().
				if (!$car.getEvo().equals("") && !$car.getEvo().trim().equals("FL")) {
					buffer.append(" AND RST LIKE ?");
					values.add("%" + $car.getEvo());
				} else {
					if ($car.getEvo() != null && $car.getEvo().trim().equals("FL")) {
						buffer.append("AND RST LIKE 'FL%' ");
					} else {
						buffer.append("AND RST LIKE '%-%' ");
					}
				}

				String query = buffer.toString();

				Utils.shortLong("PROFESSIONAL " + query);

				cursor = database.query("car_configuration", new String[] {"Professional"}, query, values.toArray(new String[0]), null, null, null);

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {

						// This is an exact comparison, unlike the LIKE "%VERO%" used by the
						// searches. Once it is true it stays true while the remaining rows are
						// read.
						String result = cursor.getString(cursor.getColumnIndex("Professional"));

						if (result.equals("VERO"))
							professional = true;

						cursor.moveToNext();

					}

				}

			} finally {
				if (database != null)
					database.close();
				if (cursor != null)
					cursor.close();
			}

		}

		return professional;

	}

	/**
	 * Fetches the rows whose id is in the list, with one ORed placeholder per id. Example: [3, 7]
	 * gives "IDVettura= ? OR IDVettura= ? " bound to "3" and "7". An empty list returns null
	 * before any database is opened, although the finally block still runs. A duplicated id only
	 * repeats a term, because each row is matched once.
	 */
	public ArrayList<CarConfiguration> searchCarsByEcoIndexSpecId(ArrayList<Integer> $searchValues) {

		Cursor cursor = null;
		SQLiteDatabase database = null;
		ArrayList<CarConfiguration> data = null;

		try {

			if ($searchValues.size() <= 0)
				return data;

			// Obtain a writable database
			database = dbHelper.getWritableDatabase();

			String where = null;

			StringBuffer buffer = new StringBuffer();

			String[] from = {"IDVettura", "Carrozzeria", "Professional", "Motorizzazione", "Fuel", "Cambio",
					"StopAndStart", "RST", "TipologiaCambio", "Veicolo"};
			ArrayList<String> values = new ArrayList<String>();

			for (int i = 0; i < $searchValues.size(); i++) {

				if (i == $searchValues.size() - 1) {
					buffer.append("IDVettura= ? ");
					values.add(String.valueOf($searchValues.get(i).intValue()));
				} else {
					buffer.append("IDVettura= ? OR ");
					values.add(String.valueOf($searchValues.get(i).intValue()));
				}

			}

			where = buffer.toString();
			Utils.shortLong("INDEX QUERY " + where);

			cursor = database.query("car_configuration", from, where, values.toArray(new String[0]), null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				data = new ArrayList<CarConfiguration>(cursor.getCount());

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					CarConfiguration row = this.carConfigurationByCursor(cursor);
					data.add(row);

					cursor.moveToNext();
				}

			}

		} finally {

			if (database != null)
				database.close();

			if (cursor != null)
				cursor.close();

		}

		return data;
	}

	/**
	 * A negative id returns null without a query; the if statement covers the whole try statement.
	 * If several rows share the id, each one overwrites data, so the last row read is returned.
	 */
	public CarConfiguration searchCarsByEcoIndexSpecId(int $indexSpecId) {

		Cursor cursor = null;
		SQLiteDatabase database = null;
		CarConfiguration data = null;
		if ($indexSpecId > -1)
			try {
				// Obtain a writable database
				database = dbHelper.getWritableDatabase();

				String where = null;

				String[] from = {"IDVettura", "Carrozzeria", "Professional", "Motorizzazione", "Fuel", "Cambio",
						"StopAndStart", "RST", "TipologiaCambio", "Veicolo"};
				where = "IDVettura= ?";

				cursor = database.query("car_configuration", from, where, new String[] {String.valueOf($indexSpecId)}, null, null, null);

				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						CarConfiguration row = this.carConfigurationByCursor(cursor);
						data = row;

						cursor.moveToNext();
					}

				}

			} finally {

				if (database != null)
					database.close();

				if (cursor != null)
					cursor.close();

			}

		return data;

	}

	/**
	 * Same lookup as the int overload, chosen when the argument is an Integer. A null Integer is
	 * unboxed in the comparison and throws a NullPointerException.
	 */
	public CarConfiguration searchCarsByEcoIndexSpecId(Integer $indexSpecId) {

		Cursor cursor = null;
		SQLiteDatabase database = null;
		CarConfiguration data = null;

		if ($indexSpecId > -1)
			try {
				// Obtain a writable database
				database = dbHelper.getWritableDatabase();

				String where = null;

				String[] from = {"IDVettura", "Carrozzeria", "Professional", "Motorizzazione", "Fuel", "Cambio",
						"StopAndStart", "RST", "TipologiaCambio", "Veicolo"};
				where = "IDVettura = ?";

				cursor = database.query("car_configuration", from, where, new String[] {String.valueOf($indexSpecId.intValue())}, null, null, null);

				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						CarConfiguration row = this.carConfigurationByCursor(cursor);
						data = row;

						cursor.moveToNext();
					}

				}

			} finally {

				if (database != null)
					database.close();

				if (cursor != null)
					cursor.close();

			}

		return data;
	}

	/**
	 * Builds an object from the cursor's current row without moving the cursor; the cursor must be
	 * on a row and must include the ten selected columns. All other fields of CarConfiguration
	 * keep their defaults.
	 */
	private CarConfiguration carConfigurationByCursor(Cursor $cursor) {

		CarConfiguration c = new CarConfiguration();

		c.setIdVettura($cursor.getInt($cursor.getColumnIndex("IDVettura")));
		c.setVeicolo($cursor.getString($cursor.getColumnIndex("Veicolo")));
		c.setCarrozzeria($cursor.getString($cursor.getColumnIndex("Carrozzeria")));
		c.setRST($cursor.getString($cursor.getColumnIndex("RST")));
		c.setMotorizzazione($cursor.getString($cursor.getColumnIndex("Motorizzazione")));
		c.setCambio($cursor.getString($cursor.getColumnIndex("Cambio")));
		c.setTipologiaCambio($cursor.getString($cursor.getColumnIndex("TipologiaCambio")));
		c.setStopAndStart($cursor.getString($cursor.getColumnIndex("StopAndStart")));
		c.setFuel($cursor.getString($cursor.getColumnIndex("Fuel")));
		c.setProfessional($cursor.getString($cursor.getColumnIndex("Professional")));

		return c;

	}

	/**
	 * Maps every stored field to a column key for insert, including physical and engine data that
	 * the searches never read back. Keys do not always match the getter names, for example
	 * getCoefConsumiEcodrive goes to "CoeffConsumiEcodrive" and getCO2Misto to "Co2Misto", so edit
	 * them against the table's column names.
	 */
	private ContentValues row(CarConfiguration $item) {

		ContentValues c = new ContentValues();

		c.put("IDVettura", $item.getIdVettura());
		c.put("Veicolo", $item.getVeicolo());
		c.put("Carrozzeria", $item.getCarrozzeria());
		c.put("RST", $item.getRST());
		c.put("Cilindrata", $item.getCilindrata());
		c.put("Motorizzazione", $item.getMotorizzazione());
		c.put("Cambio", $item.getCambio());
		c.put("TipologiaCambio", $item.getTipologiaCambio());
		c.put("StopAndStart", $item.getStopAndStart());
		c.put("NoteVersione", $item.getNoteVersione());
		c.put("TagliaPneuOmologazione", $item.getTagliaPneuOmologazione());
		c.put("CirconfRotolomento", $item.getCirconfRotolomento());
		c.put("CoefSlittamentoRuote", $item.getCoefSlittamentoRuote());
		c.put("MomentoInerziaRuote", $item.getMomentoInerziaRuote());
		c.put("B0", $item.getB0());
		c.put("B1", $item.getB1());
		c.put("B2", $item.getB2());
		c.put("DensitaAria", $item.getDensitaAria());
		c.put("CoefResAereodinamica", $item.getCoefResAereodinamica());
		c.put("AreaFrontale", $item.getAreaFrontale());
		c.put("PesoTotaleAVuoto", $item.getPesoTotaleAVuoto());
		c.put("MassaAsseAnt", $item.getMassaAsseAnt());
		c.put("MassaAssePost", $item.getMassaAssePost());
		c.put("I", $item.getI());
		c.put("II", $item.getII());
		c.put("III", $item.getIII());
		c.put("IV", $item.getIV());
		c.put("V", $item.getV());
		c.put("VI", $item.getVI());
		c.put("RF", $item.getRF());
		c.put("T0", $item.getT0());
		c.put("T1", $item.getT1());
		c.put("ForzaResFreni", $item.getForzaResFreni());
		c.put("MomentoInerziaMotore", $item.getMomentoInerziaMotore());
		c.put("DensitaCombustibile", $item.getDensitaCombustibile());
		c.put("RPMMin", $item.getRPMMin());
		c.put("ConsumoAlMinuto", $item.getConsumoAlMinuto());
		c.put("PianoQuotatoMotRPM", $item.getPianoQuotatoMotRPM());
		c.put("PianoQuotatoMotPotenza", $item.getPianoQuotatoMotPotenza());
		c.put("PianoQuotatoMotConsumo", $item.getPianoQuotatoMotConsumo());
		c.put("CurvaPotenzaRPM", $item.getCurvaPotenzaRPM());
		c.put("CurvaPotenzaPot", $item.getCurvaPotenzaPot());
		c.put("Rendimento", $item.getRendimento());
		c.put("Fuel", $item.getFuel());
		c.put("PotereCalorifero", $item.getPotereCalorifero());
		c.put("CoeffConsumiEcodrive", $item.getCoefConsumiEcodrive());
		c.put("Co2Misto", $item.getCO2Misto());
		c.put("CDWAnalogF0", $item.getCdwAnalogF0());
		c.put("CDWAnalogF1", $item.getCdwAnalogF1());
		c.put("CDWAnalogF2", $item.getCdwAnalogF2());
		c.put("Professional", $item.getProfessional());
		c.put("FuelType", $item.getFuelType());

		return c;

	}

	/**
	 * Builds a configuration from nine text fields in a fixed order: id, Veicolo, Carrozzeria,
	 * RST, Motorizzazione, TipologiaCambio, StopAndStart, Fuel, Professional. Cambio is not set. A
	 * shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public CarConfiguration item(String[] data) {

		CarConfiguration c = new CarConfiguration();

		// Commas become dots before parsing, but parseInt still accepts only whole numbers: "12"
		// works, while "12,0" becomes "12.0" and throws NumberFormatException.
		c.setIdVettura(Integer.parseInt(data[0].trim().replace(",", ".")));
		c.setVeicolo(data[1].trim());
		c.setCarrozzeria(data[2].trim());
		c.setRST(data[3].trim());
		c.setMotorizzazione(data[4].trim());
		c.setTipologiaCambio(data[5].trim());
		c.setStopAndStart(data[6].trim());
		c.setFuel(data[7].trim());
		c.setProfessional(data[8].trim());

		return c;

	}

	/**
	 * Takes a list of engines instead of a single one. Two or more engines become one ORed group,
	 * for example ["1.4", "2.0"] gives "AND (Motorizzazione LIKE ? OR Motorizzazione LIKE ?) "
	 * with "%1.4%" and "%2.0%". A single engine adds one condition, and an empty list adds none. A
	 * null list throws at size().
	 */
	public ArrayList<CarConfiguration> getCarsByVeicolo(String $veicoloName, String $rst, String $carrozzeria, String $fuel, ArrayList<String> $motorizzazioni, boolean $professional, String $carrozzeriaList) {
		// Open database
		SQLiteDatabase database = null;

		Cursor cursor = null;

		ArrayList<CarConfiguration> array = null;

		try {

			// Get a readable/writable database
			database = dbHelper.getWritableDatabase();

			String clause = null;

			StringBuffer buffer = new StringBuffer();

			String[] from = {"IDVettura", "Carrozzeria", "Professional", "Motorizzazione", "Fuel", "Cambio", "StopAndStart", "RST", "TipologiaCambio", "Veicolo"};

			ArrayList<String> args = new ArrayList<String>();

			buffer.append("Veicolo LIKE ? ");
			args.add("%" + $veicoloName + "%");

			if ($rst != null && $rst.trim().equals("EVO")) {
				buffer.append("AND RST LIKE ? ");
				args.add("EVO%");
			} else if ($rst != null && $rst.trim().equals("FL")) {
				buffer.append("AND RST LIKE ? ");
				args.add("FL%");
			} else {
				buffer.append("AND RST LIKE ? ");
				args.add("%-%");
			}

			if ($carrozzeria != null && !$carrozzeria.trim().equals("")) {
				buffer.append("AND Carrozzeria LIKE ? ");
				args.add("%" + $carrozzeria.substring(0, 1) + "%");
			}

			if ($fuel != null && !$fuel.trim().equals("")) {
				buffer.append("AND Fuel LIKE ? ");
				args.add("%" + $fuel + "%");
			}

			if ($motorizzazioni.size() > 1) {

				buffer.append("AND (");

				int i = 0;
				for (String motorizzazione : $motorizzazioni) {

					if (i < $motorizzazioni.size() - 1) {

						buffer.append("Motorizzazione LIKE ? OR ");
						args.add("%" + $motorizzazioni.get(i) + "%");

					} else {

						// The closing parenthesis sits in the last fragment, so the group always
						// closes after its final term.
						buffer.append("Motorizzazione LIKE ?) ");
						args.add("%" + $motorizzazioni.get(i) + "%");

					}

					i++;
				}

			} else if ($motorizzazioni.size() == 1) {

				buffer.append("AND Motorizzazione LIKE ? ");
				args.add("%" + $motorizzazioni.get(0) + "%");

			}

			if ($professional) {
				buffer.append("AND Professional LIKE ? ");
				args.add("%VERO%");
			} else {
				buffer.append("AND Professional LIKE ? ");
				args.add("%FALSO%");
			}

			if ($carrozzeriaList != null) {

				String[] split = $carrozzeriaList.split(",");

				if (split.length == 1) {
					buffer.append("AND Carrozzeria LIKE ? ");
					args.add("%" + $carrozzeriaList + "%");
				} else {

					buffer.append("AND (");
					int i = 0;
					for (String carrozzeria : split) {

						if (i == split.length - 1) {
							buffer.append(" Carrozzeria LIKE ?");
							args.add("%" + carrozzeria.trim() + "%");
						} else {
							buffer.append(" Carrozzeria LIKE ? OR ");
							args.add("%" + carrozzeria.trim() + "%");
						}

						i++;
					}

					buffer.append(")");

				}

			}

			clause = buffer.toString();

			Utils.shortLong("QUERY " + clause);

			cursor = database.query("car_configuration", from, clause, args.toArray(new String[0]), null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				array = new ArrayList<CarConfiguration>(cursor.getCount());

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					CarConfiguration item = this.carConfigurationByCursor(cursor);
					array.add(item);

					cursor.moveToNext();
				}

			}
		} finally {

			if (database != null)
				database.close();

			if (cursor != null)
				cursor.close();

		}

		return array;

	}

	/**
	 * Takes a list of engines and an optional gearbox type, splits the body list on commas, and
	 * returns only the first matching row, or null when none match.
	 */
	public CarConfiguration getCarsByVeicolo(String $veicoloName, String $rst, String $carrozzeria, String $fuel, ArrayList<String> $motorizzazioni, String $tipologiaCambio, boolean $professional,
			String $carrozzeriaList) {

		// Open database
		SQLiteDatabase database = null;

		Cursor cursor = null;

		CarConfiguration item = null;

		try {

			// Get a readable/writable database
			database = dbHelper.getWritableDatabase();

			String clause = null;

			StringBuffer buffer = new StringBuffer();

			String[] from = {"IDVettura", "Carrozzeria", "Professional", "Motorizzazione", "Fuel", "Cambio", "StopAndStart", "RST", "TipologiaCambio", "Veicolo"};

			ArrayList<String> args = new ArrayList<String>();

			buffer.append("Veicolo LIKE ? ");
			args.add("%" + $veicoloName + "%");

			if ($rst != null && $rst.trim().equals("EVO")) {
				buffer.append("AND RST LIKE ? ");
				args.add("EVO%");
			} else if ($rst != null && $rst.trim().equals("FL")) {
				buffer.append("AND RST LIKE ? ");
				args.add("FL%");
			} else {
				buffer.append("AND RST LIKE ? ");
				args.add("%-%");
			}

			if ($carrozzeria != null && !$carrozzeria.trim().equals("")) {
				buffer.append("AND Carrozzeria LIKE ? ");
				args.add("%" + $carrozzeria.substring(0, 1) + "%");
			}

			if ($fuel != null && !$fuel.trim().equals("")) {
				buffer.append("AND Fuel LIKE ? ");
				args.add("%" + $fuel + "%");
			}

			// The engine group is built the same way as in the list-returning overload with the
			// engine list.
			if ($motorizzazioni.size() > 1) {

				buffer.append("AND (");

				int i = 0;
				for (String motorizzazione : $motorizzazioni) {

					if (i < $motorizzazioni.size() - 1) {

						buffer.append("Motorizzazione LIKE ? OR ");
						args.add("%" + $motorizzazioni.get(i) + "%");

					} else {

						buffer.append("Motorizzazione LIKE ?) ");
						args.add("%" + $motorizzazioni.get(i) + "%");

					}

					i++;
				}

			} else if ($motorizzazioni.size() == 1) {

				buffer.append("AND Motorizzazione LIKE ? ");
				args.add("%" + $motorizzazioni.get(0) + "%");

			}

			if ($tipologiaCambio != null && !$tipologiaCambio.trim().equals("")) {
				buffer.append("AND TipologiaCambio LIKE ? ");
				args.add("%" + $tipologiaCambio + "%");
			}

			if ($professional) {
				buffer.append("AND Professional LIKE ? ");
				args.add("%VERO%");
			} else {
				buffer.append("AND Professional LIKE ? ");
				args.add("%FALSO%");
			}

			// The body list is split and grouped as in the first overload.
			if ($carrozzeriaList != null) {

				String[] split = $carrozzeriaList.split(",");

				if (split.length == 1) {
					buffer.append("AND Carrozzeria LIKE ? ");
					args.add("%" + $carrozzeriaList + "%");
				} else {

					buffer.append("AND (");
					int i = 0;
					for (String carrozzeria : split) {

						if (i == split.length - 1) {
							buffer.append(" Carrozzeria LIKE ?");
							args.add("%" + carrozzeria.trim() + "%");
						} else {
							buffer.append(" Carrozzeria LIKE ? OR ");
							args.add("%" + carrozzeria.trim() + "%");
						}

						i++;
					}

					buffer.append(")");

				}

			}

			clause = buffer.toString();

			Utils.shortLong("QUERY " + clause);

			cursor = database.query("car_configuration", from, clause, args.toArray(new String[0]), null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				item = this.carConfigurationByCursor(cursor);

			}
		} finally {

			if (database != null)
				database.close();

			if (cursor != null)
				cursor.close();

		}

		return item;

	}
}
