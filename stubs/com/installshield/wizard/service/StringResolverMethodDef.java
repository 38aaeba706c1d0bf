// Plain stand-in for the installer host: names a StringResolverMethod class that the build registers.
package com.installshield.wizard.service;

public class StringResolverMethodDef {
	private final String className;

	/** The number is a flag of the real host that this stand-in has no use for. */
	public StringResolverMethodDef(String className, int flags) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}
}
