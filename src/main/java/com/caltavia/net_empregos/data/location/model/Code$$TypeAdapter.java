package com.caltavia.net_empregos.data.location.model;

import tikxml.TikXmlConfig;
import calrofen.XmlReader;
import tikxml.XmlWriter;

import calrofen.AttributeBinder;
import calrofen.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a code element: the level and type attributes, plus the element's text, which becomes the
 * code value. Child elements are never bound to any field.
 */
public class Code$$TypeAdapter implements TypeAdapter<Geonames.Code> {

    /**
     * Keyed by the exact attribute name. A name missing from this map takes the unknown-attribute
     * branch in fromXml.
     */
    private Map<String, AttributeBinder<Geonames.Code>> attributeBinders = new HashMap<>();

    public Code$$TypeAdapter() {
        attributeBinders.put("level", new AttributeBinder<Geonames.Code>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.Code object) {
                object.setLevel(reader.N());
            }
        });
        attributeBinders.put("type", new AttributeBinder<Geonames.Code>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.Code object) {
                object.setType(reader.I());
            }
        });
    }

    @Override
    public Geonames.Code fromXml(XmlReader xmlInput, TikXmlConfig config) {
        try {
            Geonames.Code object = new Geonames.Code();
            // Text may arrive in several pieces, so it is gathered here and set once after the
            // loop.
            StringBuilder stringBuilder = new StringBuilder();
            while (xmlInput.n()) {
                String attributeName = xmlInput.F();
                AttributeBinder<Geonames.Code> binder = attributeBinders.get(attributeName);
                if (binder != null) { //known attribute
                    binder.fromXml(xmlInput, config, object);
                } else { //unknown attribute
                    // Names starting with xmlns are let through even when config.a() is true, so
                    // namespace declarations never fail the parse.
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + xmlInput.getPath()
                            + " to java class. Have you annotated such a field in your java class to map this xml attribute?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    }
                    xmlInput.s0(); //skip
                }
            }

            while (true) {
                if (xmlInput.q()) { //child element
                    xmlInput.b();
                    String elementName = xmlInput.V();
                    // No child element is bound here. Each one fails the parse when config.a() is
                    // true and is otherwise passed over with z0().
                    if (config.a()) {
                        throw new IOException("Could not map the xml element with the " +
                            "tag name <" + elementName + "> at path '" + xmlInput.getPath() +
                            "' to java class. Have you annotated such a field" +
                            " in your java class to map this xml attribute? Otherwise" +
                            " you can turn this error message off with TikXml.Builder()" +
                            ".exceptionOnUnreadXml(false).build().");
                    }
                    xmlInput.z0(); //skip
                } else if (xmlInput.t()) { //text content
                    stringBuilder.append(xmlInput.d0());
                } else {
                    break;
                }
            }

            // Always set, so an element with no text yields an empty string, not null.
            object.setCode(stringBuilder.toString());
            return object;
        } catch (Throwable thrown) {
            // rethrow hands back the same throwable unwrapped, so an IOException reaches the
            // caller even though fromXml declares none.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toXml(XmlWriter xmlOutput, TikXmlConfig config, Geonames.Code object, String overridenTagName) {
        // A null object writes nothing, not even an empty element.
        if (object != null) {
            //begin element
            if (overridenTagName == null) {
                xmlOutput.f("code");
            } else {
                xmlOutput.f(overridenTagName);
            }
            //attributes
            if (object.getLevel() != null) {
                // Attributes go out before the text content, and null ones are left out, so they
                // read back unset.
                xmlOutput.b("level", object.getLevel());
            }
            if (object.getType() != null) {
                xmlOutput.c("type", object.getType());
            }
            //text content
            if (object.getCode() != null) {
                xmlOutput.F(object.getCode());
            }
            //end element
            xmlOutput.l();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
