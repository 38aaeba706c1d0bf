// Plain stand-in for the installer host: a product version as major, minor and maintenance strings.
package com.installshield.product;

public class SoftwareVersion {
	private String major = "";
	private String minor = "";
	private String maintenance = "";

	public String getMajor() { return major; }
	public void setMajor(String s) { major = s; }
	public String getMinor() { return minor; }
	public void setMinor(String s) { minor = s; }
	public String getMaintenance() { return maintenance; }
	public void setMaintenance(String s) { maintenance = s; }
}
