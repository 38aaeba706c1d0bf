// Plain stand-in for the installer host: the key of an installed product, as far as the beans read it: its version.
package com.installshield.product;

public class SoftwareObjectKey {
	private final SoftwareVersion version;

	public SoftwareObjectKey(SoftwareVersion version) {
		this.version = version;
	}

	public SoftwareVersion getVersion() { return version; }
}
