// Plain stand-in for the installer host: a question put to the user with a fixed set of answers.
package com.installshield.util;

public class UserInputRequest {
	private String title;
	private String prompt;
	private int type;
	private String[] options;
	private String defaultOption;

	public UserInputRequest(String title, String prompt, int type, String[] options, String defaultOption) {
		this.title = title;
		this.prompt = prompt;
		this.type = type;
		this.options = options;
		this.defaultOption = defaultOption;
	}

	public String getTitle() { return title; }
	public String getPrompt() { return prompt; }
	public String[] getOptions() { return options; }
	public String getDefaultOption() { return defaultOption; }
}
