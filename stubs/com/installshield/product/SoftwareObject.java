// Plain stand-in for the installer host: an installed product as the registry knows it.
package com.installshield.product;

public class SoftwareObject {
	private final SoftwareObjectKey key;

	public SoftwareObject(SoftwareObjectKey key) {
		this.key = key;
	}

	public SoftwareObjectKey getKey() {
		return key;
	}
}
