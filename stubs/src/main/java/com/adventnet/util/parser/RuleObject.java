// Stand-in for the host's text-parser library (com.adventnet.util.parser.RuleObject): one parsing rule,
// given as XML: <METADATA><TABLE END=".." DELIMITER=".."><COLUMN NAME=".." PATTERN=".."/>...</TABLE></METADATA>.
package com.adventnet.util.parser;

public class RuleObject {

    private String rule;

    public RuleObject() {
    }

    public void setValidRule(String rule) {
        this.rule = rule;
    }

    public String getValidRule() {
        return rule;
    }
}
