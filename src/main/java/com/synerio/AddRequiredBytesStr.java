/*
 * Reports extra disk space for its parent component's install location, taking the byte count from
 * the additionalBytes property after variable resolution.
 */
package com.synerio;

import com.installshield.product.ProductAction;
import com.installshield.product.RequiredBytesTable;

public class AddRequiredBytesStr extends ProductAction{


   public AddRequiredBytesStr(){}

  public RequiredBytesTable getRequiredBytes() {
    // Long.decode accepts decimal, 0x or # hex and leading-zero octal, so "0x400" adds 1024 bytes,
    // while unparsable text throws NumberFormatException.
    RequiredBytesTable requiredWizardBytes = new RequiredBytesTable();
    // record the additional disk space required at the component's install location
    requiredWizardBytes.addBytes(getParentComponent().getAbsoluteInstallLocation(), Long.decode(resolveString(additionalBytes)).longValue());
    return requiredWizardBytes;
  }


private String additionalBytes;

public String getAdditionalBytes() {
	return additionalBytes;
}

public void setAdditionalBytes(String additionalBytes) {
	this.additionalBytes = additionalBytes;
	}

}
