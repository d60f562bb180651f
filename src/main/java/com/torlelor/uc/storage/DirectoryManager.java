/*
 * Builds per-user picture directory paths under the app's external files directory and checks
 * whether a given path exists.
 */
package com.torlelor.uc.storage;

import com.torlelor.common.util.ContextApplication;

import java.io.File;

public class DirectoryManager {

	public static class Settings {
		
		public static final String DEFAULT = "DEFAULT";	
		private static final String PIC_FOLDER_NAME = "images";	
		public static final String CROPPED_SUFFIX = "_cropped";
		public static final String ORIG_SUFFIX = "_orig";
		public static final String UNDERSCORE_SEPARATOR = "_";
		public static final String JPG_EXTENSION = ".jpg";
		
	}
	
	/**
	 * Resolves to <external files dir>/images/<userId> as a path string, or null for a null or
	 * empty userId; the directory is not created here.
	 */
	public static String getPicturePath(String userId){
		if((userId!= null)&&(userId.length()>0)){
			return ContextApplication.getContext().getExternalFilesDir(null).toURI().resolve(Settings.PIC_FOLDER_NAME+File.separator+userId).getPath();	
		} else {
			return null;
		}		
	}
	
	/**
	 * True for any existing file as well as a directory.
	 */
	public static boolean directoryDoesExist(String path){
    	File f = new File(path);
    	if(f.exists()){
    		return true;
    	}
    	return false;
    }	
	
}
