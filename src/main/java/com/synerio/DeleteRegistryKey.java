package com.synerio;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

//
//   Name: DeleteRegistryKey.java
//
//   <Description>
//     WizardAction to delete the event log source key and the service key.
//

public class DeleteRegistryKey extends WizardAction {
    public void execute(WizardBeanEvent evt) {
	try {
	    Win32RegistryService win32Registry = (Win32RegistryService)getService("win32RegistryService");
	    
	    // remove the event log source and the service keys
	    win32Registry.deleteKey(4,
				    "SYSTEM\\CurrentControlSet\\Services\\EventLog\\System",
				    "HP System Management Homepage", false);
	    
	    win32Registry.deleteKey(4,
				    "SYSTEM\\CurrentControlSet\\Services",
				    "SysMgmtHP", true);
				    
	}
	catch (ServiceException e) {
	    // ignore it
	}

    }

}
