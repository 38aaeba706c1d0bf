// Plain stand-in for the installer host: one entry of an options file, a title, a description and a "-W" line.
package com.installshield.wizard;

public class OptionsTemplateEntry {
	private final String title;
	private final String description;
	private final String value;

	public OptionsTemplateEntry(String title, String description, String value) {
		this.title = title;
		this.description = description;
		this.value = value;
	}

	public String getTitle() { return title; }
	public String getDescription() { return description; }
	public String getValue() { return value; }
}
