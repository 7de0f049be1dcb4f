/*
 * Maps a GetLocationByZipCodeResult XML element to its Java object and back. Ten child elements,
 * keyed by capitalised tag names, are each read as plain text into the matching setter. fromXml
 * walks the element's content, sends each child through childElementBinders and closes it
 * afterwards. Unmapped attributes, children and direct text are refused or skipped according to
 * config.exceptionOnUnreadXml(). toXml writes the non-null fields back as child elements in one
 * fixed order, so a parsed object written out again keeps only the ten known fields.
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

public class GetLocationByZipCodeResult$$TypeAdapter implements TypeAdapter<LocationByZipCodeResponse.GetLocationByZipCodeResult> {

    /**
     * Holds exactly ten binders after construction. The keys start with a capital letter, unlike
     * the camelCase tags of the CountrySubdivision adapter, and lookups are exact, so CountryId
     * and countryId are different keys.
     */
    private Map<String, ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>> childElementBinders = new HashMap<>();

    public GetLocationByZipCodeResult$$TypeAdapter() {
        //child element binders
        childElementBinders.put("CountryId", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            // This attribute check applies to the child element, not to the result element. The
            // result element's own attributes are handled in fromXml further down.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                // Each binder handles the child's attributes before reading its text. Attributes
                // not starting with xmlns fail the parse when config.exceptionOnUnreadXml() is
                // true; otherwise they are passed over with skipAttributeValue().
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    // All ten binders read their value through the same nextTextContent() call, ids
                    // included, and no conversion happens in this adapter.
                    value.setCountryId(reader.nextTextContent());
                } catch (Throwable thrown) {
                    // Needed because this override declares no checked exception. The IOException
                    // thrown above, and any from the reader, leave through rethrow unchanged
                    // instead of being wrapped.
                    throw rethrow(thrown);
                }
            }
        });
        // DistrictName and DistrictId are filled by separate binders. A response may carry either
        // one without the other, and nothing here relates them.
        childElementBinders.put("DistrictName", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    value.setDistrictName(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        // CountryName matches CountryId only by naming. Each binder sets just its own field and
        // never reads another.
        childElementBinders.put("CountryName", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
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
        // A DistrictId child that never appears leaves the field as the constructor set it.
        // Nothing in this adapter supplies a default.
        childElementBinders.put("DistrictId", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    value.setDistrictId(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        // ParishId, like DistrictId, may be absent. A later check for null on the getter is what
        // decides whether toXml writes it back.
        childElementBinders.put("ParishId", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    value.setParishId(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        // Municipality data comes from two separate children, MunicipalityName here and
        // MunicipalityId below, and neither binder reads the other.
        childElementBinders.put("MunicipalityName", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    value.setMunicipalityName(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        // ParishName is independent of ParishId. The XML may hold one, both or neither, and each
        // missing one stays unset.
        childElementBinders.put("ParishName", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    value.setParishName(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        // Latitude and Longitude are read like every other field, as whatever nextTextContent()
        // returns, with no parsing or range check here.
        childElementBinders.put("Latitude", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    value.setLatitude(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        // MunicipalityId is registered between Latitude and Longitude. That placement affects only
        // the write order in toXml, not reading, because lookup is by name.
        childElementBinders.put("MunicipalityId", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    value.setMunicipalityId(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        // Longitude and Latitude are filled independently, so a response with only one of them
        // yields an object with the other still unset.
        childElementBinders.put("Longitude", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.skipAttributeValue();
                    }

                    value.setLongitude(reader.nextTextContent());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
    }

    @Override
    public LocationByZipCodeResponse.GetLocationByZipCodeResult fromXml(XmlReader xmlInput, TikXmlConfig config) {
        try {
            // A new object is made on each call. Fields whose child is absent keep whatever the
            // no-arg constructor set.
            LocationByZipCodeResponse.GetLocationByZipCodeResult object = new LocationByZipCodeResponse.GetLocationByZipCodeResult();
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
                // Child elements are tested before text, so in mixed content each element and each
                // text run is handled in the order the reader presents them.
                if (xmlInput.hasElement()) { //child element
                    xmlInput.beginElement();
                    String elementName = xmlInput.nextElementName();
                    // Exact-match lookup. A lower-case latitude child finds no binder and takes
                    // the unknown branch.
                    ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult> binder = childElementBinders.get(elementName);
                    if (binder != null) {
                        // A repeated child calls the same setter again, so the last one wins. Two
                        // Latitude children with 1.0 then 2.0 leave 2.0.
                        binder.fromXml(xmlInput, config, object);
                        // endElement() follows only bound children; unknown ones go through
                        // skipRemainingElement() instead.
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
                    // Text directly under this element has no field. It fails the parse when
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
                    // Reached only when neither hasElement() nor hasTextContent() holds.
                    break;
                }
            }

            // The result element's own end tag is not consumed here and is left to the caller.
            return object;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toXml(XmlWriter xmlOutput, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult object, String overridenTagName) throws IOException {
        // A null result writes nothing, not even an empty element.
        if (object != null) {
            //begin element
            if (overridenTagName == null) {
                // Used when no override is given. The reading side never checks the element's own
                // name, so the tag chosen here does not affect parsing.
                xmlOutput.beginElement("GetLocationByZipCodeResult");
            } else {
                xmlOutput.beginElement(overridenTagName);
            }
            //child elements
            if (object.getCountryId() != null) {
                // Output order is fixed as CountryId, DistrictName, CountryName, DistrictId,
                // ParishId, MunicipalityName, ParishName, Latitude, MunicipalityId, Longitude.
                // This matches the constructor's registration order, but reading accepts any
                // order.
                xmlOutput.beginElement("CountryId");
                if (object.getCountryId() != null) {
                    xmlOutput.textContent(object.getCountryId());
                }
                xmlOutput.endElement();
            }
            if (object.getDistrictName() != null) {
                xmlOutput.beginElement("DistrictName");
                if (object.getDistrictName() != null) {
                    xmlOutput.textContent(object.getDistrictName());
                }
                xmlOutput.endElement();
            }
            if (object.getCountryName() != null) {
                xmlOutput.beginElement("CountryName");
                if (object.getCountryName() != null) {
                    xmlOutput.textContent(object.getCountryName());
                }
                xmlOutput.endElement();
            }
            if (object.getDistrictId() != null) {
                xmlOutput.beginElement("DistrictId");
                if (object.getDistrictId() != null) {
                    xmlOutput.textContent(object.getDistrictId());
                }
                xmlOutput.endElement();
            }
            if (object.getParishId() != null) {
                xmlOutput.beginElement("ParishId");
                if (object.getParishId() != null) {
                    xmlOutput.textContent(object.getParishId());
                }
                xmlOutput.endElement();
            }
            if (object.getMunicipalityName() != null) {
                xmlOutput.beginElement("MunicipalityName");
                if (object.getMunicipalityName() != null) {
                    xmlOutput.textContent(object.getMunicipalityName());
                }
                xmlOutput.endElement();
            }
            if (object.getParishName() != null) {
                xmlOutput.beginElement("ParishName");
                if (object.getParishName() != null) {
                    xmlOutput.textContent(object.getParishName());
                }
                xmlOutput.endElement();
            }
            // An object with only Latitude 38.7 and Longitude -9.1 set writes exactly two
            // children, Latitude and then Longitude, inside the result element. Every null field
            // is left out rather than written empty.
            if (object.getLatitude() != null) {
                xmlOutput.beginElement("Latitude");
                if (object.getLatitude() != null) {
                    xmlOutput.textContent(object.getLatitude());
                }
                xmlOutput.endElement();
            }
            if (object.getMunicipalityId() != null) {
                xmlOutput.beginElement("MunicipalityId");
                if (object.getMunicipalityId() != null) {
                    xmlOutput.textContent(object.getMunicipalityId());
                }
                xmlOutput.endElement();
            }
            if (object.getLongitude() != null) {
                xmlOutput.beginElement("Longitude");
                if (object.getLongitude() != null) {
                    xmlOutput.textContent(object.getLongitude());
                }
                xmlOutput.endElement();
            }
            //end element
            xmlOutput.endElement();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The same unchecked rethrow as in the other adapters. The cast does nothing at runtime
        // and the throwable propagates as it is.
        throw (T) thrown;
    }
}
