// Plain stand-in for the installer host: the host's own install step, or its uninstall step when uninstall is set.
package com.installshield.product;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

public class ProductInstallAction extends WizardAction {
	private final boolean uninstall;

	public ProductInstallAction(boolean uninstall) {
		this.uninstall = uninstall;
	}

	public void execute(WizardBeanEvent evt) {
		try {
			ProductService service = (ProductService) getService("productService");
			if (uninstall)
				service.uninstall();
			else
				service.install();
		} catch (ServiceException e) {
			logEvent(this, "err", e);
		}
	}
}
