/*
 * Holds regular expressions used to split or recognise lines of CLI output: tab, pipe, whitespace,
 * plus, colon, equals and comma delimiters, clock times, quoted values and table rule lines.
 */
package com.me.opstor.engine.cli.parser;

public class CLIParserConstants {

	public static final String TAB_SEPARATOR = "[\\t\\t]+";
	public static final String OR_SEPARATOR = "\\|";
	public static final String SPACE_SEPARATOR = "\\s{1,}";
	public static final String MULTISPACE_SEPARATOR = "\\s{2,}";
	public static final String PLUS_SEPARATOR = "\\+";
	public static final String COLON_SEPARATOR = ":";
	public static final String EQUALTO_SEPARATOR = "=";
	public static final String COMMA_SEPARATOR = ",";
	public static final String UNDERLINE_SEPARATOR = "(-)*";
	/**
	 * Matches a whole line only if it contains a 24-hour time with seconds anywhere, so "Uptime
	 * 12:05:33 ok" matches but "12:05" alone does not.
	 */
	public static final String HHMMSS_SEPARATOR = ".{0,}([01][0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9].{0,}";
	public static final String HHMM_SEPARATOR =".{0,}([01][0-9]|2[0-3]):[0-5][0-9].{0,}";
	public static final String TABLE_FORMATTER = "([^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*][-]+[\\+\\s\\t]?[-]+).*[^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*]";

	/**
	 * Group 1 captures the text between a leading and trailing double quote, so "\"abc\"" yields
	 * abc.
	 */
	public static final String DOUBLE_QUOTES_SEPARATOR = "^\"(.*)\"$";		// ^\"(.*)\"$
}
