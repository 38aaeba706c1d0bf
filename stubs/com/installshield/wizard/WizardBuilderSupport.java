// Plain stand-in for the installer host: what a bean's build step may ask of the builder.
package com.installshield.wizard;

import com.installshield.wizard.service.StringResolverMethodDef;

import java.io.IOException;

public class WizardBuilderSupport {
	private final Wizard wizard;
	private boolean buildCanceled;

	public WizardBuilderSupport(Wizard wizard) {
		this.wizard = wizard;
	}

	/** Packs a class with the wizard; it must be loadable. */
	public void putClass(String name) throws IOException {
		try {
			Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IOException("class not found: " + name);
		}
	}

	/** A service the host does not have cancels the build. */
	public void putRequiredService(String name) {
		if (!wizard.getServices().hasService(name)) {
			logEvent(this, "err", "no such service: " + name);
			setBuildCanceled(true);
		}
	}

	public void putStringResolverMethod(StringResolverMethodDef def) {
		wizard.getServices().registerResolver(def);
	}

	public void logEvent(Object source, String category, Object value) {
		wizard.getServices().logEvent(source, category, value);
	}

	public boolean isBuildCanceled() {
		return buildCanceled;
	}

	public void setBuildCanceled(boolean canceled) {
		buildCanceled = canceled;
	}
}
