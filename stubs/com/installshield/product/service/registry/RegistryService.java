// Plain stand-in for the installer host: the register of installed products, kept as "uid=major.minor.maintenance"
// lines in the file named by the system property installer.registry.file.
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class RegistryService {
	private File file() {
		return new File(System.getProperty("installer.registry.file",
			System.getProperty("java.io.tmpdir") + "/installer-registry.properties"));
	}

	private Properties load() {
		Properties p = new Properties();
		if (file().exists()) {
			try (FileReader r = new FileReader(file())) {
				p.load(r);
			} catch (IOException e) {
			}
		}
		return p;
	}

	private void save(Properties p) throws IOException {
		try (FileWriter w = new FileWriter(file())) {
			p.store(w, null);
		}
	}

	/** The installed product with this UID, or null when none is recorded. */
	public SoftwareObject getNewestSoftwareObject(String uid) {
		String v = load().getProperty(uid);
		if (v == null)
			return null;
		String[] parts = (v + "..").split("\\.", -1);
		SoftwareVersion version = new SoftwareVersion();
		version.setMajor(parts[0]);
		version.setMinor(parts[1]);
		version.setMaintenance(parts[2]);
		return new SoftwareObject(new SoftwareObjectKey(version));
	}

	public void record(String uid, String version) throws IOException {
		Properties p = load();
		p.setProperty(uid, version);
		save(p);
	}

	public void remove(String uid) throws IOException {
		Properties p = load();
		p.remove(uid);
		save(p);
	}
}
