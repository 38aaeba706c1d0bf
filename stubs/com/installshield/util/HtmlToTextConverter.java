// Plain stand-in for the installer host: turns the summary HTML into console text.
package com.installshield.util;

public class HtmlToTextConverter {
	public String convertText(String html) {
		String text = html.replaceAll("(?i)<br\\s*/?>|</?p>|</tr>|</?ul>", "\n").replaceAll("(?i)<li>", "\n  * ");
		text = text.replaceAll("<[^>]*>", "");
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
