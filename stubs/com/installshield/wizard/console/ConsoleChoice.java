// Plain stand-in for the installer host: numbered options on the console, one chosen or several toggled.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;

public class ConsoleChoice {
	private String caption;
	private String[] options = new String[0];
	private boolean[] selected = new boolean[0];
	private boolean multiSelect;

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setOptions(String[] options) {
		this.options = options;
		selected = new boolean[options.length];
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	/** Selects this option alone. */
	public void setSelected(int index) {
		selected = new boolean[options.length];
		selected[index] = true;
	}

	public void setSelected(int index, boolean on) {
		selected[index] = on;
	}

	public boolean isSelected(int index) {
		return selected[index];
	}

	public int getSelectedIndex() {
		for (int i = 0; i < selected.length; i++)
			if (selected[i])
				return i;
		return -1;
	}

	/**
	 * Shows the numbered options. Single select: the number typed is chosen, an empty line keeps the
	 * choice. Multi select: the numbers typed, separated by spaces or commas, are toggled.
	 */
	public void consoleInteraction(TTYDisplay tty) {
		while (true) {
			if (caption != null)
				tty.printLine(caption);
			for (int i = 0; i < options.length; i++)
				tty.printLine("  " + (selected[i] ? "[X] " : "[ ] ") + (i + 1) + " - " + options[i]);
			tty.printLine();
			String line = multiSelect
				? tty.prompt("To select or deselect an option, enter its number, or press Enter when done", "")
				: tty.prompt("To select an option, enter its number", Integer.toString(getSelectedIndex() + 1));
			boolean[] chosen = (boolean[]) selected.clone();
			try {
				for (String n : line.split("[\\s,]+")) {
					if (n.length() == 0)
						continue;
					int i = Integer.parseInt(n) - 1;
					if (multiSelect) {
						chosen[i] = !chosen[i];
					} else {
						chosen = new boolean[options.length];
						chosen[i] = true;
					}
				}
			} catch (RuntimeException e) {
				tty.printLine("Enter a number from 1 to " + options.length + ".");
				continue;
			}
			selected = chosen;
			if (!multiSelect || line.length() == 0)
				return;
		}
	}
}
