/*
 * Declares how raw CLI output is stripped of prompts and echoed commands and turned into maps,
 * from a whole response or one delimited line.
 */
package com.me.opstor.engine.cli.parser;

import java.util.Map;
import java.util.Properties;

public interface CLIParser {

    String filterCLIResponse(String responseStr, String cmd, String cliPrompt, String hostIpAddress);

    Map<String, Object> parseCLIResponse(StringBuffer response , Properties cmdArgsProp);

    Map<String, String> getPropMapFromString(String line, String keySeparator, String valueSeparator,String multiColSeparator);

    String removePromptFromLastLine(String cmdResponse);
}
