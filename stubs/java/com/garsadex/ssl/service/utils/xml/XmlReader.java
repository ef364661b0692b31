/*
 * Stand-in for the VPN SDK's XML reader (the SDK can't be had): the root element becomes a map
 * from its name to its content; an element with child elements is a map of them, else its text.
 */
package com.garsadex.ssl.service.utils.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlReader {

    /** Null when the text is not XML. */
    public static Map<String, Object> parse(String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
            Map<String, Object> result = new HashMap<String, Object>();
            result.put(root.getTagName(), content(root));
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static Object content(Element element) {
        Map<String, Object> children = new HashMap<String, Object>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                children.put(((Element) n).getTagName(), content((Element) n));
            }
        }
        return children.isEmpty() ? element.getTextContent().trim() : children;
    }
}
