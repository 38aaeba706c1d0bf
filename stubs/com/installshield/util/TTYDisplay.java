// Plain stand-in for the installer host: the console, reading standard input line by line and writing standard output.
package com.installshield.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class TTYDisplay {
	private final BufferedReader in;
	private final PrintStream out;

	public TTYDisplay() {
		this(new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	public TTYDisplay(BufferedReader in, PrintStream out) {
		this.in = in;
		this.out = out;
	}

	public void printLine() {
		out.println();
	}

	public void printLine(String s) {
		out.println(s);
	}

	public void printPage(String s) {
		out.println(s);
	}

	/** Reads one line; the end of the input ends the wizard as a cancel does. */
	public String readLine() {
		try {
			String line = in.readLine();
			if (line != null)
				return line;
		} catch (IOException e) {
		}
		throw new InputEnded();
	}

	public static class InputEnded extends RuntimeException {
	}

	/** The line typed, or the default on an empty line. */
	public String prompt(String text, String defaultValue) {
		out.print(text + " [" + defaultValue + "] ");
		out.flush();
		String line = readLine().trim();
		return line.length() == 0 ? defaultValue : line;
	}

	/** A number inside the prompt's legal range; anything else is asked again. */
	public String prompt(TTYPrompt prompt) {
		while (true) {
			String line = prompt(prompt.getText(), Integer.toString(prompt.getDefaultValue()));
			try {
				int value = Integer.parseInt(line);
				if (value >= prompt.getMinLegalValue() && value <= prompt.getMaxLegalValue())
					return Integer.toString(value);
			} catch (NumberFormatException e) {
			}
			out.println("Enter a number from " + prompt.getMinLegalValue() + " to " + prompt.getMaxLegalValue() + ".");
		}
	}
}
