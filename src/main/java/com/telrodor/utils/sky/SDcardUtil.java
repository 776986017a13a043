/*
 * Reports whether external storage is mounted and, if so, whether its root directory is both
 * readable and writable.
 */
package com.telrodor.utils.sky;

import android.os.Environment;

import java.io.File;

public class SDcardUtil 
{
	public static boolean isSDMounted() 
    {

    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static boolean isSDAvailable()
    {
    	
    	boolean available = false;
    	// When unmounted, the directory is never checked.
    	if(true == isSDMounted())
    	{
			File path = Environment.getExternalStorageDirectory();
			available = path.canRead() && path.canWrite();
    	}
    
    	return available;
    }
}
