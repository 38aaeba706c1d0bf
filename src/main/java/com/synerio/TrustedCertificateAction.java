package com.synerio;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

import javax.swing.DefaultListModel;

/**
 * Deletes the removed certificate files and copies the listed certificate files into INSTALLLOCATION/certs/.
 */
public class TrustedCertificateAction extends WizardAction {
	
    /**
     * Removed certificates are deleted before the listed ones are copied. The result of each
     * delete is not checked.
     */
    public void execute(final WizardBeanEvent evt){
    
    	CertificateFileListPanel certListPanel = (CertificateFileListPanel) getWizardTree().findWizardBean("trustedCertificateFileListBean");
    	DefaultListModel deleteCertFileList = certListPanel.getDeleteModel();
		DefaultListModel newCertFileList = certListPanel.getModel();
		int i = 0;
    	File fileRef;
    	
    	//delete all the files in deleteCertFileList.
    	for(i = 0; i < deleteCertFileList.getSize(); i++) {	
    		fileRef = new File(deleteCertFileList.get(i).toString());
    		if (fileRef.exists()) {
    			fileRef.delete();
    		}
    	}
    	    
		try {
			//resolve FileService ability
			FileService fs;
			fs = (FileService)getService( "fileService" );
			//create INSTALLLOCATION\certs\ directory, notice the trailing slashes (\ or /)
			String certTargetDir = "";
			String userInstallLocation = resolveString("$P(cleanSweepProductBean.installLocation)");
			// The trailing separator is needed because file names are appended directly, e.g.
			// certTargetDir + name.
			if (System.getProperty("os.name").startsWith("Windows")) {
				certTargetDir =	userInstallLocation + "\\certs\\";	//ending slash
			} else {
				certTargetDir = userInstallLocation + "/certs/";
			}
			boolean summaryCheck = true;
			
			getWizard().getUI();
			
			fs.createDirectory(certTargetDir);
			String auditInfo="";	
			
			ProductService productService = (ProductService)getService("productService");
			String lineBreak="<br>";
			
			for(i = 0; i < newCertFileList.getSize(); i++) {
				// Entries already under the target directory are left as they are.
				if (newCertFileList.get(i).toString().startsWith(certTargetDir) == false) {					
					File fileRefObj = new File(newCertFileList.get(i).toString());
					String certSourceDir = fileRefObj.getPath();
					//A bare file name is looked up in the temp directory and moved from there.
					if (certSourceDir.compareTo(fileRefObj.getName()) == 0) {
						fileRefObj = new File(resolveString("$D(temp)") + "/" + fileRefObj.getName());
							//- move the file to where it needs to be
							
						if (!fileRefObj.exists()) {		//File not found in temp directory.
							// summaryCheck adds the heading once, before the first missing path.
							// Each missing path follows on its own <br> line.
							if (summaryCheck) {
								summaryCheck = false;
								auditInfo = lineBreak + lineBreak + resolveString("$L(CleanSweepStrings, trustedCertAction.cannotCopyCertFiles)");
							}
							auditInfo += lineBreak + fileRefObj.getPath();						
						
						} else {
							fs.moveFile(fileRefObj.getPath(), certTargetDir+fileRefObj.getName(), true);					
						}					
					} else if (fileRefObj.exists())	{	//file exists at its given path.
						fs.copyFile(newCertFileList.get(i).toString(),certTargetDir+fileRefObj.getName(), true);
						
					} else {			//cannot find the certificate at its given path
						if (summaryCheck) {
							summaryCheck = false;
							auditInfo = lineBreak + lineBreak + resolveString("$L(CleanSweepStrings, trustedCertAction.cannotCopyCertFiles)");
						}
						auditInfo += lineBreak + fileRefObj.getPath();							
					}		    		
				}
			}
			
			InstallPreviewPanel instPrePanel = (InstallPreviewPanel) getWizardTree().findWizardBean("installSummaryBean");
			// The summary is changed only when at least one certificate could not be found.
			if (auditInfo.compareTo("") != 0) {
				instPrePanel.setSummaryInfo(auditInfo);
			}
			
		} catch (ServiceException se) {
			logEvent(this, "err", se);
		} catch (Exception e){
			logEvent(this, "err", e);
		}
	}
    
    public void build(WizardBuilderSupport support) {
		// Declares fileService, which execute looks up by name.
		support.putRequiredService( "fileService" );
	}
}
