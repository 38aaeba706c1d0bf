// Plain stand-in for the installer host: a $Name(args) method that WizardServices.resolveString calls by its name.
package com.installshield.util;

public abstract class StringResolverMethod {
	public abstract String getName();

	public abstract String invoke(String[] args);
}
