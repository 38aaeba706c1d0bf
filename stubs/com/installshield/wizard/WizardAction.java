// Plain stand-in for the installer host: a bean that does its work in execute and shows nothing.
package com.installshield.wizard;

public class WizardAction extends WizardBean {
}
