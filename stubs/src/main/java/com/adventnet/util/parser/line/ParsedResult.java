// Stand-in for the host's text-parser library (com.adventnet.util.parser.line.ParsedResult): the table a
// LineParser found, column key -> the column's values, one per data row.
package com.adventnet.util.parser.line;

import java.util.ArrayList;
import java.util.Hashtable;

public class ParsedResult {

    private final Hashtable<String, ArrayList<String>> table;

    public ParsedResult(Hashtable<String, ArrayList<String>> table) {
        this.table = table;
    }

    public Hashtable<String, ArrayList<String>> getTableResult() {
        return table;
    }
}
