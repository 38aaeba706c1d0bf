// Plain stand-in for the installer host: a bean of the product tree that may need disk space.
package com.installshield.product;

import com.installshield.wizard.WizardBean;

public class ProductAction extends WizardBean {
	private ProductBean parent;

	public ProductBean getParentComponent() {
		return parent;
	}

	void setParentComponent(ProductBean parent) {
		this.parent = parent;
	}

	public RequiredBytesTable getRequiredBytes() {
		return new RequiredBytesTable();
	}
}
