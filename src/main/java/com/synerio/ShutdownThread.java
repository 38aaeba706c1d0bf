/*
 * A thread that, when run, deletes the file named at construction, and does nothing if no such
 * file exists.
 */
package com.synerio;

import java.io.File;

public class ShutdownThread extends Thread implements Runnable {
	private String fileName = null;

    public ShutdownThread(String file) {
        fileName = file;
    }
    
    public void run() {
    	File toDelete = new File(fileName);
    	if(toDelete.exists()) {
    		toDelete.delete();
    	}
    }
}
