/*
 * Records the version being installed and the newest already-installed version of the same product
 * as retained product bean properties named newVersion and installedVersion. Both are dotted
 * major.minor.maintenance strings; installedVersion stays empty when no installed product is
 * found.
 */
package com.synerio;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class GetVersionInfo extends WizardAction
{
	public void execute( WizardBeanEvent event )
	{
		String installedKey="";
		String installedVersionStr="";
		String newVersion="";
		SoftwareObject newObject=null;

		try
		{
			WizardServices services = getWizard().getServices();
			RegistryService reg = (RegistryService)services.getService( "registryService" );
			ProductService productService = (ProductService) services.getService( "productService" );
			com.installshield.product.SoftwareVersion version = new SoftwareVersion();
			version.setMajor(services.resolveString("$P(cleanSweepProductBean.key.version.major)"));
			version.setMinor(services.resolveString("$P(cleanSweepProductBean.key.version.minor)"));
			version.setMaintenance(services.resolveString("$P(cleanSweepProductBean.key.version.maintenance)"));

			// With major 3, minor 1 and maintenance 0 this gives 3.1.0.
			newVersion = version.getMajor()+"."+version.getMinor()+"."+version.getMaintenance();

			// installedKey is filled only when the registry service exists, and stays empty
			// otherwise so the registry lookup below is skipped.
			if ( reg != null)
			{
				installedKey = services.resolveString("$P(cleanSweepProductBean.key.UID)");
			}
			if(installedKey.compareTo("") != 0)
			{
				newObject = reg.getNewestSoftwareObject(installedKey);
			}
			if (newObject!=null)
			{
				installedVersionStr = newObject.getKey().getVersion().getMajor()+"."+newObject.getKey().getVersion().getMinor()+"."+newObject.getKey().getVersion().getMaintenance();
			}
			productService.setRetainedProductBeanProperty("/product.xml", "cleanSweepProductBean", "newVersion", newVersion);
			productService.setRetainedProductBeanProperty("/product.xml", "cleanSweepProductBean", "installedVersion", installedVersionStr);
		}
		catch(ServiceException err)
		{
			// If a service call fails, the method returns quietly and any property not yet set
			// stays unwritten.
			return;
		}
	}
}
