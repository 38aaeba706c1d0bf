// Plain stand-in for the installer host: the code the wizard exits with.
package com.installshield.wizard.service.exitcode;

public class ExitCodeService {
	private int exitCode;

	public void setExitCode(int code) {
		exitCode = code;
	}

	public int getExitCode() {
		return exitCode;
	}
}
