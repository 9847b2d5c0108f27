/*
 * Builds fixed directory paths under external storage once, when the class is first loaded. Each
 * path ends in a slash so file names can be appended directly. Only strings are built here; no
 * directory is created.
 */
package com.kp.vortex.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths
{

    public static String externalRoot;
	public static final String appRootDir;
	public static final String updateDir;
	public static final String logDir;
	public static final String photoDir;
	public static final String uploadSaveDir;
	public static final String dcimDir;
	public static final String cacheDir;
	public static final String cacheImgDir;
	public static final String cacheDataDir;
	
	static {
	    File external = Environment.getExternalStorageDirectory();
	    // Without external storage the root becomes empty, which makes appRootDir "/vortex/".
	    if( external != null ){
	        externalRoot = external.getPath();
	    }else{
	        externalRoot = "";
	    }
	    appRootDir = externalRoot + "/vortex/";
		updateDir = appRootDir + "update/";
		logDir = appRootDir + "log/";
		photoDir = appRootDir + "photo/";
		uploadSaveDir = appRootDir + "upload_save/";
		// Uses the public DCIM folder rather than appRootDir. String concatenation turns the
		// returned File into its path.
		dcimDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM) + "/vortex/";
		// The leading dot makes this a hidden directory by Unix naming convention.
		cacheDir = appRootDir + ".cache/";
		cacheImgDir = cacheDir + "imgs/";
		cacheDataDir = cacheDir + "data/";
	}
	
}
