package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.selledor.ecodrive.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * This class is used to store symbol information for market codes. 
* All information is retrieved from a generated market file which lists all properties and their values for every market in a CSV file.
 */ 
public class SymbolMap {
	
	/**
	 * One shared instance: whichever getInstance call runs first fixes the file that is loaded.
	 */
	private static SymbolMap 						instance;
	private static String							filename = "export_market.csv";
	private static final String						MARKET_FILE_PATH = "ecodrive/market/";	
	private HashMap<String, HashMap<String, String>> map;
	
	private SymbolMap() { }
	Context context = null;
	/**
	 * Reads from assets under ecodrive/market/. An IOException is logged and leaves the rows read
	 * up to that point. An empty file gives a null header line, and the resulting
	 * NullPointerException is not caught here.
	 */
	public SymbolMap(Context context, String filename) {
		this.context = context;
		map = new HashMap<String, HashMap<String, String>>();
        try {
            map = new HashMap<String, HashMap<String, String>>();
            InputStream input = context.getAssets().open(MARKET_FILE_PATH + filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            
            String line = reader.readLine();
            //first line is a header line
            String[] header = line.split(",");
            while ((line = reader.readLine()) != null) {
            	//one map of properties per market, keyed by the market code in the first column
            	HashMap<String, String> properties = new HashMap<String, String>();
            	String[] tokens = line.split(",");
            	// Column 0 is the key, so properties start at index 1. For example, the header
            	// Code,Region,MassFormat and the row X1,EU,0 store X1 -> {Region=EU,
            	// MassFormat=0}.
            	for (int i = 1; i < tokens.length; i++) {
            		properties.put(header[i], tokens[i]);
            	}
            	// A repeated market code replaces the earlier row.
            	map.put(tokens[0], properties);
            }
            input.close();
            reader.close();
        } catch (IOException e) {
            MessageUtility.printStackTrace(e);
		}
        Utils.d("map items: " + map.size());
	}
	public static SymbolMap getInstance(Context context){
		if (instance == null) {
			instance = new SymbolMap(context, filename);
		}
		return instance;
	}

	/**
	 * Once an instance exists, this filename is ignored.
	 */
	public static SymbolMap getInstance(Context context, String filename){
		if (instance == null) {
			instance = new SymbolMap(context, filename);
		}
		return instance;
	}

	/**
	 * Get a property for a market code. Property will be parsed accordingly.
	 * @param code
	 * @param property
	 */
	public String getProperty(String code, String property) {
		// An unknown code throws NullPointerException; a missing property passes null on, and for
		// numeric keys that fails in Integer.parseInt.
		return parseProperty(property, map.get(code).get(property));
	}
	 
	
	/**
	 * Get all properties from a map, from a marketcode. All properties are parsed accordingly. 
	 * @param code
	 * @return
	 */
	public HashMap<String, String> getPropertiesByCode(String code){
		HashMap<String, String> properties = map.get(code);
		HashMap<String, String> result = new HashMap<String, String>();

		Utils.d("SymbolMap: ");
		for (Object key : properties.keySet()) {
			String k = key.toString();
			String value = parseProperty(k,properties.get(k));
			result.put(k,  value);
		}
		// Added after the loop, so it overrides any column named marketCode.
		result.put("marketCode", code);
		return result;
	}


	private String parseProperty(String key, String value) {
		// These four columns are passed through as text.
		if (key.equals("Region") || key.equals("CurrencyName") || key.equals("CurrencySymbol") || key.equals("CurrencySymbolLeft") ) {
			Utils.d("parsing property: " + key + " - " + value);

			return value;
		}

		Utils.d("parsing property: " + key + " - " + value);
		// Every other key must hold an integer, even one not listed below, or
		// NumberFormatException is thrown; unlisted keys yield an empty label.
		int n = Integer.parseInt(value);
		// The number indexes values(), so 0 is the first constant; out-of-range numbers throw.
		if (key.equals("VolumeFormat")) 
			return VolumeFormat.values()[n].getSymbol(context);
		else if (key.equals("FuelEfficiencyFormat"))
			return FuelEfficiencyFormat.values()[n].getSymbol(context);
		else if (key.equals("LengthFormat"))
			return LengthFormat.values()[n].getSymbol(context);
		else if (key.equals("MassFormat"))
			return MassFormat.values()[n].getSymbol(context);
		else if  (key.equals("DistanceFormat")) {
			return DistanceFormat.values()[n].getSymbol(context);
		}

		return "";
	}
	
	public void printMap(HashMap<String, String> map) {
		for (Object key : map.keySet()) {
			String k = key.toString();
			Utils.d(k + " - " + map.get(k));
		}
	}
}
