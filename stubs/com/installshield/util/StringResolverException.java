// Plain stand-in for the installer host: the error a string resolver method may raise.
package com.installshield.util;

public class StringResolverException extends Exception {
	public StringResolverException(String msg) {
		super(msg);
	}
}
