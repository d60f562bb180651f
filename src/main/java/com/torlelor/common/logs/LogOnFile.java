/*
 * Writes timestamped log lines to a text file in UConnect/logs on external storage, one file per
 * instance, named from a label or a default prefix plus the opening time. getInstance keeps one
 * shared instance and retries opening its file whenever no writer is open. The five level methods
 * all route through one synchronized writer, which flushes after each entry and does nothing when
 * no file is open.
 */
package com.torlelor.common.logs;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogOnFile {

	private FileWriter m_file = null;
	private static LogOnFile instance;
	
    public LogOnFile(String prefix) {
		InitializeFile(prefix);
	}
    public LogOnFile() {
        InitializeFile(null);
    }

	public static LogOnFile getInstance() {
		if (instance == null) {
			instance = new LogOnFile();
			
		}
		// A failed earlier open leaves m_file null, so every getInstance call tries again and
		// creates a newly named file.
		if (instance.m_file == null) {
		    instance.InitializeFile(null);
		}
		return instance;
	}
	
	private boolean InitializeFile(String fileLabel) {
		try {
			File directory = null;
			String uconnectPath = Environment.getExternalStorageDirectory() + File.separator + "UConnect";
			
			directory = new File(uconnectPath, "logs"); // logs folder in the UConnect folder
			
			if (!directory.exists()) // if the directory doesn't exist
        		directory.mkdirs(); // create it
        	
        	SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss");
        	String date = null;

        	// Check if a logfile label is set or not and concatenate it with the date
        	if(TextUtils.isEmpty(fileLabel))
        		date = "uconnectlog_";
        	else
        	    date = fileLabel;

        	// Without a label the name is uconnectlog_ followed by yyMMdd_HHmmss and .txt; a label
        	// replaces the prefix with no separator added before the time.
        	date += format.format(new Date()) + ".txt";

        	File log = new File(directory, date);
        	if (!log.exists())
        		log.createNewFile();
        	else {
        		// An existing file with the same second-precision name is discarded, so the new
        		// log starts empty.
        		log.delete();
        		log.createNewFile();
        	}
        	
        	 // The writer is assigned last, so any exception above leaves m_file unchanged and
        	 // writeOnFile then skips writing.
        	 m_file = new FileWriter(log);

		}catch(Exception e){
			MessageUtility.printStackTrace(e);
		}
		return false;
	}
	
	public void v(String tag, String message) {
		writeOnFile("VERBOSE", tag, message);
	}
	
	public void d(String tag, String message) {
		writeOnFile("DEBUG", tag, message);
	}
	
	public void i(String tag, String message) {
		writeOnFile("INFO", tag, message);
	}

	public void w(String tag, String message) {
		writeOnFile("WARNING", tag, message);
	}

	public void e(String tag, String message) {
		writeOnFile("ERROR", tag, message);
	}
	
	private synchronized void writeOnFile(String header, String tag, String message) {
		if (m_file == null) 
			return;
		
		try {
			
			// An entry reads like [yyyyMMdd-HH:mm:ss.SSS] [INFO] tag: message; the separator is
			// written before it, so the file starts with an empty line.
			String str = "[" + getTimestamp() + "] [" + header + "] " + tag + ": " + message;
			m_file.write(System.getProperty("line.separator"));
			m_file.write(str);
			m_file.flush();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private String getTimestamp() {
		Date now = new Date();	
		return new SimpleDateFormat("yyyyMMdd'-'HH:mm:ss.SSS").format(now);
	}
}
