// Stand-in for the host's Coding: turns a secret into a stored form and back (convertToNewBase, then
// convertFromBase). The stand-in's own form is Base64 of the UTF-8 text; it reads only what it wrote.
package com.adventnet.security.authorization;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Coding {

    public static String convertToNewBase(String text) {
        return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String convertFromBase(String coded) {
        return coded == null ? null : new String(Base64.getDecoder().decode(coded.trim()), StandardCharsets.UTF_8);
    }
}
