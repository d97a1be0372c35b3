// Stand-in for the host's text-parser library (com.adventnet.util.parser.line.LineParser): reads a
// column table out of command output by a RuleObject's TABLE rule.
// The header is the first line that contains every COLUMN PATTERN. A column is the header field where
// its pattern starts (a field equal to the pattern's first word, else one containing it; a pattern of
// several words spans as many fields), and its values are the fields at that index in each later
// non-blank line that has enough fields. Fields are split at DELIMITER (" ": any run of blanks).
// END="-n" leaves out the last n lines of the text, END="n" (n > 0) keeps at most n rows.
// Results are keyed by the column's NAME, or by its PATTERN when it has no NAME.
package com.adventnet.util.parser.line;

import com.adventnet.util.parser.RuleObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class LineParser {

    private final Map<String, Element> tables = new HashMap<String, Element>();

    public LineParser() {
    }

    public void init() {
        tables.clear();
    }

    public void parseRules(String[] names, RuleObject[] rules) {
        for (int i = 0; i < names.length; i++) {
            try {
                byte[] xml = rules[i].getValidRule().getBytes(StandardCharsets.UTF_8);
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml)).getDocumentElement();
                tables.put(names[i], (Element) root.getElementsByTagName("TABLE").item(0));
            } catch (Exception e) {
                throw new IllegalArgumentException("Bad rule " + names[i] + ": " + e.getMessage(), e);
            }
        }
    }

    public Object parseMessage(String text, String ruleName) {
        Element table = tables.get(ruleName);
        if (table == null) {
            throw new IllegalArgumentException("No rule " + ruleName);
        }
        String delimiter = table.hasAttribute("DELIMITER") ? table.getAttribute("DELIMITER") : " ";
        int end = table.hasAttribute("END") ? Integer.parseInt(table.getAttribute("END").trim()) : 0;
        NodeList columns = table.getElementsByTagName("COLUMN");
        List<String> keys = new ArrayList<String>();
        List<String> patterns = new ArrayList<String>();
        Hashtable<String, ArrayList<String>> result = new Hashtable<String, ArrayList<String>>();
        for (int i = 0; i < columns.getLength(); i++) {
            Element column = (Element) columns.item(i);
            String pattern = column.getAttribute("PATTERN");
            String key = column.hasAttribute("NAME") ? column.getAttribute("NAME") : pattern;
            keys.add(key);
            patterns.add(pattern);
            result.put(key, new ArrayList<String>());
        }

        String[] lines = text == null ? new String[0] : text.split("\r?\n");
        int last = end < 0 ? lines.length + end : lines.length;
        int header = -1;
        for (int i = 0; i < last && header < 0; i++) {
            boolean all = true;
            for (String pattern : patterns) {
                all = all && lines[i].contains(pattern);
            }
            header = all ? i : -1;
        }
        if (header < 0) {
            return new ParsedResult(result);
        }
        String[] headerFields = split(lines[header], delimiter);
        int[] index = new int[patterns.size()];
        int needed = 0;
        for (int c = 0; c < patterns.size(); c++) {
            index[c] = fieldIndex(headerFields, patterns.get(c).trim().split("\\s+"));
            needed = Math.max(needed, index[c] + 1);
        }
        int rows = 0;
        for (int i = header + 1; i < last && (end <= 0 || rows < end); i++) {
            if (lines[i].trim().isEmpty()) {
                continue;
            }
            String[] fields = split(lines[i], delimiter);
            if (fields.length < needed) {
                continue;
            }
            for (int c = 0; c < keys.size(); c++) {
                if (index[c] >= 0) {
                    result.get(keys.get(c)).add(fields[index[c]]);
                }
            }
            rows++;
        }
        return new ParsedResult(result);
    }

    private static String[] split(String line, String delimiter) {
        if (delimiter.trim().isEmpty()) {
            return line.trim().split("\\s+");
        }
        return line.split(Pattern.quote(delimiter));
    }

    private static int fieldIndex(String[] fields, String[] words) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i + words.length <= fields.length; i++) {
                boolean match = pass == 0 ? fields[i].equals(words[0]) : fields[i].contains(words[0]);
                for (int w = 1; match && w < words.length; w++) {
                    match = fields[i + w].equals(words[w]);
                }
                if (match) {
                    return i;
                }
            }
        }
        return -1;
    }
}
