/*
 * Resolves a command name to a Command. The name is looked up in service_handler.properties,
 * loaded relative to CommandFactory's package, and the value is taken as a simple class name
 * inside com.torlelor.uc.ServiceHandler. That class's public constructor taking a Hashtable is
 * then called with the given parameters. Any reflective or I/O failure is logged, and null is
 * returned.
 */
package com.torlelor.uc.ServiceHandler;

import com.torlelor.common.logs.MessageUtility;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Properties;

public class CommandFactory {

	/**
	 * Shared across calls and reloaded by every createCommand; load only adds or replaces keys, so
	 * earlier entries never disappear.
	 */
	static Properties prop = new Properties();

	// return a well formed Command.
	public static Command createCommand(String command, Hashtable<String, String> tableParameter) {
		
		try {
			MessageUtility.inlineDebug("PropertyCommand", ""+command, false, 5);
			try (InputStream in = CommandFactory.class.getResourceAsStream("service_handler.properties")) {
				prop.load(in);
			}
			// An unknown command gives null here, so forName looks up a class ending in ".null",
			// throws ClassNotFoundException, and the method returns null.
			String commandProperty = prop.getProperty(command);
			MessageUtility.inlineDebug("PropertyClass", ""+commandProperty, false, 5);
			Class<?> commandClass = Class.forName("com.torlelor.uc.ServiceHandler."+commandProperty);  
			// getConstructor finds only a public constructor whose single parameter type is
			// exactly Hashtable.
			Constructor<?> commandConstructor = commandClass.getConstructor(Hashtable.class);
			if(commandConstructor!=null) {
				Command com = (Command)commandConstructor.newInstance(tableParameter);
				return com;
			}
		} catch (IOException io){
			MessageUtility.inlineDebug("ERROR:", "File Properties not Readed.", false, 5);
			MessageUtility.printStackTrace(io);
		} catch (ClassNotFoundException cn) {
			MessageUtility.printStackTrace(cn);
		} catch (NoSuchMethodException nsme) {
			MessageUtility.printStackTrace(nsme);
		} catch (IllegalArgumentException iae) {
			MessageUtility.printStackTrace(iae);
		} catch (IllegalAccessException iae) {
			MessageUtility.printStackTrace(iae);
		} catch (InvocationTargetException ite) {
			MessageUtility.printStackTrace(ite);
		} catch (InstantiationException ie) {
			MessageUtility.printStackTrace(ie);
		}
		return null;
	}
}
