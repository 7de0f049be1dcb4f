/*
 * Reads and writes the geonames XML element for the Geonames model through TikXml. fromXml first
 * consumes the element's attributes, then loops over child elements and text until the element's
 * content runs out. The childElementBinders map, filled once in the constructor, decides which
 * child names are bound to fields. TikXmlConfig.exceptionOnUnreadXml decides whether unmapped
 * input fails with an IOException or is silently skipped. toXml writes the element back, leaving
 * out a null subdivision.
 */
package com.caltavia.net_empregos.data.location.model;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the root geonames element: its one child countrySubdivision goes to the adapter TikXml
 * finds for Geonames.CountrySubdivision.
 */
public class Geonames$$TypeAdapter implements TypeAdapter<Geonames> {

    /**
     * Keyed by element name; countrySubdivision is the only entry, so every other child name
     * counts as unread XML.
     */
    private Map<String, ChildElementBinder<Geonames>> childElementBinders = new HashMap<>();

    public Geonames$$TypeAdapter() {
        //child element binders
        childElementBinders.put("countrySubdivision", new ChildElementBinder<Geonames>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames value) throws IOException {
                // The nested adapter reads the child's content; the caller's endElement then
                // closes the child.
                value.setCountrySubdivision(config.getTypeAdapter(Geonames.CountrySubdivision.class).fromXml(reader, config));
            }
        });
    }

    @Override
    public Geonames fromXml(XmlReader xmlInput, TikXmlConfig config) {
        try {
            Geonames object = new Geonames();
            // No attribute maps to a field: each name is read and its value skipped, and with
            // exceptionOnUnreadXml set only namespace declarations (names starting with xmlns)
            // pass without an error.
            while (xmlInput.hasAttribute()) {
                String attributeName = xmlInput.nextAttributeName();
                //no attributes are registered
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + xmlInput.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute?" +
                        " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                xmlInput.skipAttributeValue(); //skip
            }

            // Ends when neither a child element nor text content is left, that is, at the close of
            // this element.
            while (true) {
                if (xmlInput.hasElement()) { //child element
                    xmlInput.beginElement();
                    String elementName = xmlInput.nextElementName();
                    // Example: <countrySubdivision> finds its binder, while an unknown <foo> gives
                    // null and is either rejected or skipped whole.
                    ChildElementBinder<Geonames> binder = childElementBinders.get(elementName);
                    if (binder != null) {
                        binder.fromXml(xmlInput, config, object);
                        xmlInput.endElement();
                    } else {
                        if (config.exceptionOnUnreadXml()) {
                            throw new IOException("Could not map the xml element with the " +
                                "tag name <" + elementName + "> at path '" + xmlInput.getPath() +
                                "' to java class. Have you annotated such a field" +
                                " in your java class to map this xml attribute? Otherwise" +
                                " you can turn this error message off with TikXml.Builder()" +
                                ".exceptionOnUnreadXml(false).build().");
                        }
                        // Consumes the unknown child with all of its nested content, so the loop
                        // resumes at the next sibling.
                        xmlInput.skipRemainingElement();
                    }
                } else if (xmlInput.hasTextContent()) { //text content
                    if (config.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element's text content at path '" + xmlInput.getPath() +
                            " to java class. Have you annotated such a field" +
                            " in your java class to map the xml element's text content?" +
                            " Otherwise you can turn this error message off with TikXml.Builder()" +
                            ".exceptionOnUnreadXml(false).build().");
                    }
                    xmlInput.skipTextContent(); //skip
                } else {
                    break;
                }
            }

            return object;
        } catch (Throwable thrown) {
            // fromXml declares no checked exceptions, so the IOExceptions thrown above escape
            // through rethrow unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toXml(XmlWriter xmlOutput, TikXmlConfig config, Geonames object, String overridenTagName) throws IOException {
        // A null object writes nothing at all, not even an empty element.
        if (object != null) {
            //begin element
            if (overridenTagName == null) {
                xmlOutput.beginElement("geonames");
            } else {
                xmlOutput.beginElement(overridenTagName);
            }
            //child elements
            if (object.getCountrySubdivision() != null) {
                // A null subdivision is omitted, and the child is written under the fixed name
                // countrySubdivision that the reading side looks up.
                config.getTypeAdapter(Geonames.CountrySubdivision.class).toXml(xmlOutput, config, object.getCountrySubdivision(), "countrySubdivision");
            }
            //end element
            xmlOutput.endElement();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so a checked throwable leaves without being
        // declared; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
