// Plain stand-in for the installer host: the constraints a ColumnLayout is given; every component is stretched to
// the column's width, so this stand-in has no use for their values.
package com.installshield.wizard.awt;

public class ColumnConstraints {
	public ColumnConstraints(int fill, int weight) {
	}
}
