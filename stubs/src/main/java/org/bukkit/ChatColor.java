// Stand-in for the Bukkit server API: chat colours, as text the section sign and a code.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	GOLD('6'), RED('c'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		return Pattern.compile(Pattern.quote(String.valueOf(alt)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
				.matcher(text).replaceAll(match -> "§" + match.group(1).toLowerCase());
	}
}
