// Plain stand-in for the installer host: a scrolling, read-only text area that shows HTML.
package com.installshield.wizard.swing;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class SwingText extends JScrollPane {
	private final JEditorPane pane = new JEditorPane("text/html", "");

	/** The number and flag are settings of the real host that this stand-in has no use for. */
	public SwingText(String text, int style, boolean html) {
		pane.setEditable(false);
		setViewportView(pane);
		setText(text);
	}

	public void setText(String text) {
		pane.setText(text);
		pane.setCaretPosition(0);
	}
}
