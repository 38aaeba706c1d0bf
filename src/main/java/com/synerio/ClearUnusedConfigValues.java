package com.synerio;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

//
//   Name: ClearUnusedConfigValues.java
//
//   <Description>
//     WizardAction to clear installation properties that only have
//     values depending on the user's selections of trust mode, IP
//     restricted logins and IP binding.
//

public class ClearUnusedConfigValues extends WizardAction {
    /**
     * Blanks settings whose beans do not apply to the current trust mode, IP login restriction or
     * IP binding, so stale values are not kept.
     */
    public void execute(WizardBeanEvent evt) {
	String currentTrustMode = resolveString("$W(trustModeBean.selectedMode)"); 
	if (currentTrustMode.compareTo("TrustByName") != 0)
	    ((TrustNameListPanel)getWizardTree().findWizardBean("trustedNameListBean")).setTrustedNames("");

	if (currentTrustMode.compareTo("TrustByCert") != 0)
	    ((CertificateFileListPanel)getWizardTree().findWizardBean("trustedCertificateFileListBean")).setTrustedCerts("");

	// Only the exact value "false" clears the lists. Any other value keeps them.
	if (resolveString("$W(ipRestrictedLoginsBean.ipRestrictedLoginsEnabled)").compareTo("false") == 0) {
	    ((IPAddressIncludePanel)getWizardTree().findWizardBean("ipAddressIncludeBean")).setIpInclude("");
	    ((IPAddressExcludePanel)getWizardTree().findWizardBean("ipAddressExcludeBean")).setIpExclude("");
	}

	if (resolveString("$W(ipBindingBean.ipBindingEnabled)").compareTo("false") == 0)
	    ((IPBindingPanel)getWizardTree().findWizardBean("ipBindingBean")).setIpBindingList("");
    }
}
