// Plain stand-in for the installer host: a numeric console prompt with a default and a legal range.
package com.installshield.util;

public class TTYPrompt {
	private String text = "";
	private int defaultValue;
	private int minLegalValue = Integer.MIN_VALUE;
	private int maxLegalValue = Integer.MAX_VALUE;

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public int getDefaultValue() { return defaultValue; }
	public void setDefaultValue(int value) { defaultValue = value; }
	public int getMinLegalValue() { return minLegalValue; }
	public void setMinLegalValue(int value) { minLegalValue = value; }
	public int getMaxLegalValue() { return maxLegalValue; }
	public void setMaxLegalValue(int value) { maxLegalValue = value; }
}
