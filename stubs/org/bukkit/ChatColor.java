// Stand-in for Bukkit's ChatColor: the colours the plug-in names and the & code translation.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only two of Bukkit's colours exist here.
	 */
	GREEN('a'), RED('c');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] b = textToTranslate.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(Character.toLowerCase(b[i + 1])) > -1) {
				b[i] = COLOR_CHAR;
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}

	@Override
	public String toString() {
		return "" + COLOR_CHAR + code;
	}
}
