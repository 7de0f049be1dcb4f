/*
 * Maps one XML element to a Geonames.Code and back through the TikXml reader and writer. fromXml
 * first drains every attribute, sending "level" and "type" to the binders in attributeBinders. It
 * then walks the element's content and joins all of its text into the code value. toXml writes the
 * same attributes and text in that order and leaves out null parts. The binder map, filled once by
 * the constructor, is the only state the two directions share.
 */
package com.caltavia.net_empregos.data.location.model;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Code$$TypeAdapter implements TypeAdapter<Geonames.Code> {

    /**
     * Keyed by exact attribute name. The lookup in fromXml treats any name missing from this map
     * as unknown, so a new attribute needs a binder added here.
     */
    private Map<String, AttributeBinder<Geonames.Code>> attributeBinders = new HashMap<>();

    public Code$$TypeAdapter() {
        attributeBinders.put("level", new AttributeBinder<Geonames.Code>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.Code object) throws IOException {
                // level is read through the reader's int variant, while the type binder below
                // keeps the raw attribute string.
                object.setLevel(reader.nextAttributeValueAsInt());
            }
        });
        attributeBinders.put("type", new AttributeBinder<Geonames.Code>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.Code object) throws IOException {
                object.setType(reader.nextAttributeValue());
            }
        });
    }

    @Override
    public Geonames.Code fromXml(XmlReader xmlInput, TikXmlConfig config) {
        try {
            Geonames.Code object = new Geonames.Code();
            // Collects every text piece of the element. When exceptionOnUnreadXml() is false and
            // the text is split by a skipped child, as in AB<x/>CD, the pieces "AB" and "CD" are
            // appended into "ABCD".
            StringBuilder stringBuilder = new StringBuilder();
            while (xmlInput.hasAttribute()) {
                String attributeName = xmlInput.nextAttributeName();
                AttributeBinder<Geonames.Code> binder = attributeBinders.get(attributeName);
                if (binder != null) { //known attribute
                    binder.fromXml(xmlInput, config, object);
                } else { //unknown attribute
                    // Names starting with xmlns are let through even when
                    // config.exceptionOnUnreadXml() is true, so namespace declarations never fail
                    // the parse.
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + xmlInput.getPath()
                            + " to java class. Have you annotated such a field in your java class to map this xml attribute?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    }
                    // The value must be consumed here because no binder read it. In the known
                    // branch the binder consumes it.
                    xmlInput.skipAttributeValue(); //skip
                }
            }

            while (true) {
                if (xmlInput.hasElement()) { //child element
                    xmlInput.beginElement();
                    String elementName = xmlInput.nextElementName();
                    // No child element is bound here. Each one fails the parse when
                    // config.exceptionOnUnreadXml() is true and is otherwise passed over with
                    // skipRemainingElement().
                    if (config.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the " +
                            "tag name <" + elementName + "> at path '" + xmlInput.getPath() +
                            "' to java class. Have you annotated such a field" +
                            " in your java class to map this xml attribute? Otherwise" +
                            " you can turn this error message off with TikXml.Builder()" +
                            ".exceptionOnUnreadXml(false).build().");
                    }
                    xmlInput.skipRemainingElement(); //skip
                } else if (xmlInput.hasTextContent()) { //text content
                    stringBuilder.append(xmlInput.nextTextContent());
                } else {
                    break;
                }
            }

            // Set even when no text was found, so after any successful parse the code value is a
            // non-null string.
            object.setCode(stringBuilder.toString());
            // The element's end tag is not consumed here. When this is read as a
            // countrySubdivision child, that caller's loop calls endElement() after this returns.
            return object;
        } catch (Throwable thrown) {
            // rethrow never returns. Its RuntimeException return type only lets this line compile
            // as a throw. The original throwable, an IOException included, leaves fromXml
            // unchanged even though the method declares no checked exception.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toXml(XmlWriter xmlOutput, TikXmlConfig config, Geonames.Code object, String overridenTagName) throws IOException {
        // A null object produces no output at all, not even an empty element.
        if (object != null) {
            //begin element
            if (overridenTagName == null) {
                // Default tag when the caller passes no override. The CountrySubdivision adapter
                // passes "code" explicitly.
                xmlOutput.beginElement("code");
            } else {
                xmlOutput.beginElement(overridenTagName);
            }
            //attributes
            if (object.getLevel() != null) {
                // Attributes are written before the text content, mirroring the read order in
                // fromXml. Each is left out when its getter returns null.
                xmlOutput.attribute("level", object.getLevel());
            }
            if (object.getType() != null) {
                xmlOutput.attribute("type", object.getType());
            }
            //text content
            if (object.getCode() != null) {
                xmlOutput.textContent(object.getCode());
            }
            //end element
            xmlOutput.endElement();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so nothing is converted at runtime. Because call sites
        // infer T as an unchecked type, callers need no throws clause for checked exceptions.
        throw (T) thrown;
    }
}
