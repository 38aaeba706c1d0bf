// Plain stand-in for the installer host: the product bean's properties, its disk needs, its install and uninstall
// steps and the summaries of what will be done or was done.
package com.installshield.product.service.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductBean;
import com.installshield.product.RequiredBytesTable;
import com.installshield.product.service.registry.RegistryService;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class ProductService {
	private static final String RESOURCES = "$L(com.installshield.product.i18n.ProductResources, PureJavaProductServiceImpl.";

	private final ProductBean product;
	/** null until the install or uninstall step has run, then whether it succeeded. */
	private Boolean done;

	public ProductService(ProductBean product) {
		this.product = product;
	}

	public Object getProductBeanProperty(String productURL, String beanId, String property) {
		Object value = product.getProperty(property);
		return value == null ? "" : value;
	}

	public void setRetainedProductBeanProperty(String productURL, String beanId, String property, Object value) {
		product.setProperty(property, value);
	}

	/** The product's own size (property "size") and what each product action needs. */
	public RequiredBytesTable getRequiredBytes(String productURL, String beanId) {
		RequiredBytesTable table = new RequiredBytesTable();
		Object size = product.getProperty("size");
		table.addBytes(product.getAbsoluteInstallLocation(), size == null ? 0 : Long.parseLong(size.toString()));
		for (ProductAction action : product.getActions())
			table.addBytes(action.getRequiredBytes());
		return table;
	}

	/** Creates the install location and records the product with the registry. */
	public void install() {
		File location = new File(product.getAbsoluteInstallLocation());
		try {
			location.mkdirs();
			new RegistryService().record(product.resolveString("$P(key.UID)"),
				product.resolveString("$P(key.version.major).$P(key.version.minor).$P(key.version.maintenance)"));
			done = location.isDirectory();
		} catch (IOException e) {
			done = false;
		}
	}

	/** Takes the product out of the registry. */
	public void uninstall() {
		try {
			new RegistryService().remove(product.resolveString("$P(key.UID)"));
			done = true;
		} catch (IOException e) {
			done = false;
		}
	}

	/**
	 * summary.msg: type 1 previews the install; 2 and 5 report an install, 4 and 6 an uninstall.
	 * format is "html" or "text".
	 */
	public Properties getProductSummary(String productURL, int type, String format) {
		String name = "$P(displayName)";
		String msg;
		if (type == 1)
			msg = name + " will be installed in the following location:" + (format.equals("html") ? "<br><b>$P(installLocation)</b><br>" : "\n$P(installLocation)\n");
		else if (type == 2 || type == 5)
			msg = Boolean.TRUE.equals(done) ? RESOURCES + "installedWithoutErrors, " + name + ")" : name + " was not installed.";
		else
			msg = Boolean.TRUE.equals(done) ? RESOURCES + "uninstalledWithoutErrors, " + name + ")" : name + " was not uninstalled.";
		Properties props = new Properties();
		props.setProperty("summary.msg", format.equals("html") ? msg : msg.replace("<br>", "\n").replaceAll("<[^>]*>", ""));
		return props;
	}
}
