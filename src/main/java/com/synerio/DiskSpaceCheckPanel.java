/*
 * Wizard condition that passes when the partition holding the install directory's system drive has
 * at least as many free bytes as the product needs. evaluateTrueCondition reads the required size
 * from the product service and the free space from the file service, records both as retained
 * product bean properties, then compares them. build cancels the build when no bean ID is set.
 */
package com.synerio;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

public class DiskSpaceCheckPanel extends WizardBeanCondition
{
	private String beanId = "";

	public boolean evaluateTrueCondition()
	{
		try
		{
			WizardServices services = getWizardBean().getWizard().getServices();
			// beanId is overwritten with its resolved form, so later describe calls show the
			// resolved value.
			beanId = services.resolveString( beanId );
			ProductService psSimple = (ProductService) services.getService( "productService" );
			long reqDS =psSimple.getRequiredBytes( "/product.xml" , "cleanSweepProductBean" ).getTotalBytes();
			FileService fs = (FileService) services.getService("fileService");

        	// first get the names of the available partitions
			String partitionNames[] = fs.getPartitionNames();

        	// the system drive of the install directory identifies the partition to check
			long availableSpace;
			availableSpace =fs.getPartitionFreeSpace(
					fs.getPartitionName( services.resolveString( "$SysDrive($D(install))" ), partitionNames ));
           	 	
		   	// Store required and available bytes on the product bean
		   	psSimple.setRetainedProductBeanProperty("/product.xml", "cleanSweepProductBean", "requiredBytes", Long.toString(reqDS));	
			psSimple.setRetainedProductBeanProperty("/product.xml", "cleanSweepProductBean", "availableBytes", Long.toString(availableSpace));	
			// Equal sizes pass: 500 bytes required with 500 free returns true.
			if(reqDS <= availableSpace) 
				return true;
			else
				return false;
		}
		catch ( ServiceException se )
		{
			logEvent( this, "err", se );
			// A service failure is logged and the condition passes, so a failed check does not
			// block the wizard.
			return true;
		}
	}

	public String defaultName()
	{
		return "DiskSpace Check";
	}

	public String describe()
	{
		String description = beanId + " must ";
		// 2 means the condition is evaluated as false
		if (getEvaluate() == 2)
			description = description + "not ";
		description = description + "have sufficient diskspace.";
		return description;
	}

	public String getBeanId() 
	{
		return beanId;
	}

	public void setBeanId( String beanId ) 
	{
		this.beanId = beanId;
	}

	public void build( WizardBuilderSupport support )
	{
		if ( beanId.equals( "" ) )
		{
			support.logEvent( this, "err", "Bean ID must be specified" );
			support.setBuildCanceled( true );
		}

		support.putRequiredService( "fileService" );
		support.putRequiredService( "productService" );
	}
}
