// Plain stand-in for the installer host: the product being installed, its properties (dotted paths such as
// key.version.major are plain names here) and its product actions.
package com.installshield.product;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ProductBean extends WizardBean {
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final Vector<ProductAction> actions = new Vector<ProductAction>();

	public ProductBean(String beanId) {
		setBeanId(beanId);
	}

	public void setWizard(Wizard wizard) {
		super.setWizard(wizard);
		for (ProductAction action : actions)
			action.setWizard(wizard);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public void addAction(ProductAction action) {
		action.setParentComponent(this);
		action.setWizard(getWizard());
		actions.add(action);
	}

	public Vector<ProductAction> getActions() {
		return actions;
	}

	public String getAbsoluteInstallLocation() {
		return resolveString("$P(installLocation)");
	}
}
