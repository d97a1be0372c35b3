// Stand-in for the NetApp Manageability SDK's NaElement (netapp.manage): one ZAPI element (name,
// attributes, text content, child elements). The project builds requests with NaElement(name) and
// addNewChild(name, content), and reads replies only through toString(), which gives the element's
// XML text (no whitespace between elements) that the callers parse again with DOM.
package netapp.manage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NaElement {

    private final String name;
    private String content;
    private final Map<String, String> attrs = new LinkedHashMap<>();
    private final List<NaElement> children = new ArrayList<>();

    public NaElement(String name) {
        this.name = name;
    }

    public void addNewChild(String name, String content) {
        NaElement child = new NaElement(name);
        child.content = content;
        children.add(child);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    // --- used by NaServer ---

    String getName() {
        return name;
    }

    String getAttr(String attrName) {
        return attrs.get(attrName);
    }

    /** Copies a DOM element; text that is only whitespace between child elements is dropped. */
    static NaElement fromDom(Element element) {
        NaElement na = new NaElement(element.getTagName());
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            Node attr = element.getAttributes().item(i);
            if (!attr.getNodeName().startsWith("xmlns")) {
                na.attrs.put(attr.getNodeName(), attr.getNodeValue());
            }
        }
        StringBuilder text = new StringBuilder();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                na.children.add(fromDom((Element) node));
            } else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(node.getNodeValue());
            }
        }
        if (na.children.isEmpty() && text.length() > 0) {
            na.content = text.toString();
        }
        return na;
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> attr : attrs.entrySet()) {
            sb.append(' ').append(attr.getKey()).append("=\"").append(escape(attr.getValue())).append('"');
        }
        if (children.isEmpty() && content == null) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (content != null) {
            sb.append(escape(content));
        }
        for (NaElement child : children) {
            child.write(sb);
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
