// Plain stand-in for the installer host: the Windows registry is a device of the OS, so its keys are kept as
// "root\path" lines (root 4 is HKEY_LOCAL_MACHINE) in the file named by the system property
// installer.win32registry.file.
package com.installshield.wizard.platform.win32;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Win32RegistryService {
	private Path file() {
		return Paths.get(System.getProperty("installer.win32registry.file",
			System.getProperty("java.io.tmpdir") + "/installer-win32registry.txt"));
	}

	private List<String> keys() {
		try {
			return Files.exists(file()) ? new ArrayList<String>(Files.readAllLines(file())) : new ArrayList<String>();
		} catch (IOException e) {
			return new ArrayList<String>();
		}
	}

	public boolean keyExists(int root, String key) {
		for (String k : keys())
			if (k.trim().equalsIgnoreCase(root + "\\" + key))
				return true;
		return false;
	}

	/** Deletes parent\name; with subkeys it is deleted only when recursive is set, and they go with it. */
	public void deleteKey(int root, String parent, String name, boolean recursive) {
		String key = (root + "\\" + parent + "\\" + name).toLowerCase();
		List<String> kept = new ArrayList<String>();
		boolean hasSubkeys = false;
		for (String k : keys()) {
			String lower = k.trim().toLowerCase();
			if (lower.startsWith(key + "\\"))
				hasSubkeys = true;
			if (!lower.equals(key) && !lower.startsWith(key + "\\"))
				kept.add(k);
		}
		if (hasSubkeys && !recursive)
			return;
		try {
			Files.write(file(), kept);
		} catch (IOException e) {
		}
	}
}
