// Plain stand-in for the installer host: raised when a service cannot be had or fails.
package com.installshield.wizard.service;

public class ServiceException extends Exception {
	public ServiceException(String msg) {
		super(msg);
	}
}
