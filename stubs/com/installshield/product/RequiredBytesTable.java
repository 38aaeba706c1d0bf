// Plain stand-in for the installer host: bytes needed, by install location.
package com.installshield.product;

import java.util.HashMap;
import java.util.Map;

public class RequiredBytesTable {
	private final Map<String, Long> bytes = new HashMap<String, Long>();

	public void addBytes(String location, long count) {
		bytes.merge(location, count, Long::sum);
	}

	public void addBytes(RequiredBytesTable other) {
		for (Map.Entry<String, Long> e : other.bytes.entrySet())
			addBytes(e.getKey(), e.getValue());
	}

	public long getTotalBytes() {
		long total = 0;
		for (long b : bytes.values())
			total += b;
		return total;
	}
}
