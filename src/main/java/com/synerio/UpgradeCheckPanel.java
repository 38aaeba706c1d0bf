/*
 * Decides whether the wizard may proceed by comparing the version set on the product bean with the
 * newest version the registry records for the same product UID. evaluateTrueCondition resolves the
 * three version parts and the UID through the wizard services. It returns true when no installed
 * object is found, and otherwise compares major, minor and maintenance as integers. The bean ID is
 * a configurable property: build requires it to be non-empty, and describe puts it at the start of
 * its text.
 */
package com.synerio;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/**
 * Wizard bean condition that doesn't allow installing a version older than the installed one
 *
 */
public class UpgradeCheckPanel extends WizardBeanCondition
{

	private String		beanId = "";

	public boolean evaluateTrueCondition()
	{
		try
		{
		
			//************************************************//
			//  Get the services needed
			//************************************************//

			String sregistryUid = "";
			SoftwareObject currentObj = null;

			WizardServices services = getWizardBean().getWizard().getServices();
			// Replaces the stored bean ID with its resolved form, so after the first evaluation
			// the field, and describe's text, hold the resolved value.
			beanId = services.resolveString( beanId );

			RegistryService registryService =
					(RegistryService) services.getService( "registryService" );

			ProductService productService =
					(ProductService) services.getService( "productService" );

			//********************************************************************************//
			// get the version defined for the product bean
			//********************************************************************************//

			SoftwareVersion pversion = new SoftwareVersion();
			// Version parts come from product bean properties and are parsed with Integer.parseInt
			// further down, so each must resolve to a decimal integer.
			pversion.setMajor(services.resolveString("$P(cleanSweepProductBean.key.version.major)"));
			pversion.setMinor(services.resolveString("$P(cleanSweepProductBean.key.version.minor)"));
			pversion.setMaintenance(services.resolveString("$P(cleanSweepProductBean.key.version.maintenance)"));

			//*******************************************************************//
			// if this is a re-install then get the SoftwareObject for
			// the installed product
			//*******************************************************************//

			if ( registryService != null )
			{
				// The UID is looked up only when a registry service exists; otherwise it stays
				// empty and the check below treats the run as a fresh install.
				sregistryUid = services.resolveString("$P(cleanSweepProductBean.key.UID)");
			}

			// A non-empty UID fetches the newest registered object for that product; a null result
			// means nothing is installed and the condition passes.
			if (sregistryUid.compareTo("") != 0 )
				currentObj = registryService.getNewestSoftwareObject( sregistryUid );

			//*********************************************************************//
			// if the currentObj is null then this is an new install,
			// therefore return ( true )
			//*********************************************************************//

			if ( currentObj == null ) return true;

			//*********************************************************************//
			// Now we have to check and see if the new version is greater or equal to
			// the old version if the old version is installed
			//*********************************************************************//
			
			int i_pversion_major = Integer.parseInt(pversion.getMajor());
			int i_pversion_minor = Integer.parseInt(pversion.getMinor());
			int i_pversion_maint = Integer.parseInt(pversion.getMaintenance());
			int i_cversion_major = Integer.parseInt(currentObj.getKey().getVersion().getMajor());
			int i_cversion_minor = Integer.parseInt(currentObj.getKey().getVersion().getMinor());
			int i_cversion_maint = Integer.parseInt(currentObj.getKey().getVersion().getMaintenance());
			
			// The parts are compared from most to least significant, and the first difference
			// decides. Installed 2.3.5 against new 2.4.0 returns true at the minor step (3 < 4);
			// installed 2.3.5 against new 2.3.4 returns false at the maintenance step (5 > 4).
			// Equal versions reach the final return, so reinstalling the same version is allowed.
			if ( i_cversion_major < i_pversion_major ) return true;
			if ( i_cversion_major > i_pversion_major ) return false;
			if ( i_cversion_minor < i_pversion_minor ) return true;
			if ( i_cversion_minor > i_pversion_minor ) return false;
			if ( i_cversion_maint > i_pversion_maint ) return false;
			
			return true;	
			
		}
		catch (ServiceException e)
		{
			// A ServiceException from any of the service calls is logged and blocks the wizard by
			// returning false.
			logEvent(this, "err", e);
			return false;
		}

	}

	public String defaultName()
	{
		return "New Install/Upgrade Check";
	}
	

    public String describe()
    {
		String desc = beanId + " new version must ";

		// When getEvaluate returns 1 the sentence is negated, giving for example "myBean new
		// version must not be an older version ...".
		if (getEvaluate() == 1 )
		{
			desc = desc + "not ";
		}

		desc += "be an older version than what is already installed (if already installed).";

		return desc;
    }




	public void build(WizardBuilderSupport bsupport)
	{
		// An empty ID logs an error and cancels the build; the registry service is still declared
		// as required in both cases.
		if ( beanId.equals("") )
		{
			bsupport.logEvent(this, "err", "Bean ID must be specified");

			bsupport.setBuildCanceled( true );
		}
		bsupport.putRequiredService("registryService");
	}

	public String getBeanId()
	{
		return beanId;
	}

	public void setBeanId(String beanId)
	{
		this.beanId = beanId;
	}
}
