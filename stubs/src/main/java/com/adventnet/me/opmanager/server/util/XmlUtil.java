// Stand-in for the host's XmlUtil: parses an XML file or stream into a DOM document.
package com.adventnet.me.opmanager.server.util;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XmlUtil {

    private static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder();
    }

    public static Document parseXML(File file) throws Exception {
        return builder().parse(file);
    }

    /** The argument is a file path. */
    public static Document parseXML(String filePath) throws Exception {
        return builder().parse(new File(filePath));
    }

    public static Document parseXML(InputStream in) throws Exception {
        return builder().parse(in);
    }
}
