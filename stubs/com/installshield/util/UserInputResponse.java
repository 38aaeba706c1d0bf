// Plain stand-in for the installer host: the answer to a UserInputRequest, the chosen option's text.
package com.installshield.util;

public class UserInputResponse {
	private Object response;

	public UserInputResponse(Object response) {
		this.response = response;
	}

	public Object getResponse() {
		return response;
	}
}
