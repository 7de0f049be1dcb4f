/*
 * Maps a countrySubdivision XML element to a Geonames.CountrySubdivision and back. fromXml refuses
 * or skips any attribute on the element itself, then loops over its content. Each child name is
 * looked up in childElementBinders: five entries read simple text into the matching setter, and
 * the code entry hands the child to the Geonames.Code adapter taken from the config. toXml writes
 * the fields as child elements in a fixed order and delegates code the same way. Throughout,
 * config.exceptionOnUnreadXml() decides whether unmapped attributes, children or text abort the
 * parse.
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

public class CountrySubdivision$$TypeAdapter implements TypeAdapter<Geonames.CountrySubdivision> {

    /**
     * Six binders, keyed by exact, case-sensitive child tag name. The map keeps no order, so
     * children may arrive in any order when reading.
     */
    private Map<String, ChildElementBinder<Geonames.CountrySubdivision>> childElementBinders = new HashMap<>();

    public CountrySubdivision$$TypeAdapter() {
        //child element binders
        childElementBinders.put("adminCode1", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
                // The simple-text binders below all share this shape. The attribute loop runs
                // before the text is read, refusing non-xmlns attributes when
                // config.exceptionOnUnreadXml() is true and otherwise passing over them with
                // skipAttributeValue().
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    // The adminCode1 text is stored as read. The caller, not this binder, closes
                    // the child with endElement() after it returns.
                    value.setAdminCode1(reader.nextTextContent());
                } catch (Throwable thrown) {
                    // Needed because this override declares no checked exception. The IOException
                    // thrown above, and any from the reader, leave through rethrow unchanged
                    // instead of being wrapped.
                    throw rethrow(thrown);
                }
            }
        });
        // Unlike the other five entries, this override declares IOException and has no try and
        // rethrow wrapper, so checked exceptions from the delegate pass straight out.
        childElementBinders.put("code", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) throws IOException {
                // The nested code element is handed whole to the adapter config.getTypeAdapter
                // returns for Geonames.Code. That adapter reads its own attributes and text, so
                // there is no attribute loop here.
                value.setCode(config.getTypeAdapter(Geonames.Code.class).fromXml(reader, config));
            }
        });
        childElementBinders.put("distance", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    // distance is kept as text. No number is parsed or range-checked here.
                    value.setDistance(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("countryCode", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    // countryCode and countryName are filled by separate binders, and neither
                    // value is compared with the other.
                    value.setCountryCode(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("countryName", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    value.setCountryName(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("adminName1", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    // adminName1 is stored as read, like adminCode1. Nothing here links the two.
                    value.setAdminName1(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
    }

    @Override
    public Geonames.CountrySubdivision fromXml(XmlReader xmlInput, TikXmlConfig config) {
        try {
            // A new object is made on each call. Any field whose child is absent from the XML
            // keeps whatever the no-arg constructor set.
            Geonames.CountrySubdivision object = new Geonames.CountrySubdivision();
            while (xmlInput.hasAttribute()) {
                String attributeName = xmlInput.nextAttributeName();
                //no attributes are registered
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + xmlInput.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute?" +
                        " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                // Reached for xmlns declarations in every case, and for all attributes when
                // exceptionOnUnreadXml() is false.
                xmlInput.skipAttributeValue(); //skip
            }

            while (true) {
                if (xmlInput.hasElement()) { //child element
                    xmlInput.beginElement();
                    String elementName = xmlInput.nextElementName();
                    // Exact-match lookup, so a child named AdminCode1 finds no binder and is
                    // handled as unknown.
                    ChildElementBinder<Geonames.CountrySubdivision> binder = childElementBinders.get(elementName);
                    if (binder != null) {
                        // A repeated child calls the same setter again, so the last occurrence
                        // wins. Two countryCode children reading A then B leave B.
                        binder.fromXml(xmlInput, config, object);
                        // endElement() follows only bound children, the nested code included.
                        // Unknown children go through skipRemainingElement() instead.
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
                        // With exceptionOnUnreadXml() false, the unknown child and its content are
                        // passed over and the loop continues with whatever follows.
                        xmlInput.skipRemainingElement();
                    }
                } else if (xmlInput.hasTextContent()) { //text content
                    // Text directly inside countrySubdivision has no field. It fails the parse when
                    // config.exceptionOnUnreadXml() is true; otherwise skipTextContent() passes
                    // over it.
                    if (config.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element's text content at path '" + xmlInput.getPath() +
                            " to java class. Have you annotated such a field" +
                            " in your java class to map the xml element's text content?" +
                            " Otherwise you can turn this error message off with TikXml.Builder()" +
                            ".exceptionOnUnreadXml(false).build().");
                    }
                    xmlInput.skipTextContent(); //skip
                } else {
                    // The loop ends only when neither hasElement() nor hasTextContent() holds.
                    break;
                }
            }

            // Like the Code adapter, this leaves the element's own end tag to its caller.
            return object;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toXml(XmlWriter xmlOutput, TikXmlConfig config, Geonames.CountrySubdivision object, String overridenTagName) throws IOException {
        // A null subdivision writes nothing, so no element appears for it in the output.
        if (object != null) {
            //begin element
            if (overridenTagName == null) {
                // Used when no override name is given. The reading side never checks the element's
                // own name, so any tag name reads back the same way.
                xmlOutput.beginElement("countrySubdivision");
            } else {
                xmlOutput.beginElement(overridenTagName);
            }
            //child elements
            if (object.getAdminCode1() != null) {
                // Each text child is opened, filled and closed before the next one begins, and
                // only when its getter is non-null, so absent fields produce no empty tags.
                xmlOutput.beginElement("adminCode1");
                if (object.getAdminCode1() != null) {
                    xmlOutput.textContent(object.getAdminCode1());
                }
                xmlOutput.endElement();
            }
            if (object.getCode() != null) {
                // The nested code is written by the configured Geonames.Code adapter with the tag
                // forced to "code", the same key the reading side looks up.
                config.getTypeAdapter(Geonames.Code.class).toXml(xmlOutput, config, object.getCode(), "code");
            }
            // Output order is fixed as adminCode1, code, distance, countryCode, countryName,
            // adminName1, whatever order the input had.
            if (object.getDistance() != null) {
                xmlOutput.beginElement("distance");
                if (object.getDistance() != null) {
                    xmlOutput.textContent(object.getDistance());
                }
                xmlOutput.endElement();
            }
            if (object.getCountryCode() != null) {
                xmlOutput.beginElement("countryCode");
                if (object.getCountryCode() != null) {
                    xmlOutput.textContent(object.getCountryCode());
                }
                xmlOutput.endElement();
            }
            if (object.getCountryName() != null) {
                xmlOutput.beginElement("countryName");
                if (object.getCountryName() != null) {
                    xmlOutput.textContent(object.getCountryName());
                }
                xmlOutput.endElement();
            }
            if (object.getAdminName1() != null) {
                xmlOutput.beginElement("adminName1");
                if (object.getAdminName1() != null) {
                    xmlOutput.textContent(object.getAdminName1());
                }
                xmlOutput.endElement();
            }
            //end element
            xmlOutput.endElement();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The same unchecked rethrow as in the Code adapter. The cast does nothing at runtime and
        // the throwable propagates as it is.
        throw (T) thrown;
    }
}
