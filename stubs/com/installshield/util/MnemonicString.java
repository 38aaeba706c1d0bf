// Plain stand-in for the installer host: labels mark their mnemonic letter with '&'.
package com.installshield.util;

public class MnemonicString {
	/** Removes the mnemonic marks, so "&Add" gives "Add" and "&&" gives "&". */
	public static String stripMn(String s) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&' && i + 1 < s.length())
				c = s.charAt(++i);
			out.append(c);
		}
		return out.toString();
	}
}
