package com.caltavia.net_empregos.data.location.model;

import tikxml.TikXmlConfig;
import calrofen.XmlReader;
import tikxml.XmlWriter;

import calrofen.ChildElementBinder;
import calrofen.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a GetLocationByZipCodeResult element made of ten text-only child elements. As with
 * CountrySubdivision, its own attributes and any stray text are never bound.
 */
public class GetLocationByZipCodeResult$$TypeAdapter implements TypeAdapter<LocationByZipCodeResponse.GetLocationByZipCodeResult> {

    /**
     * Keys are case-sensitive. For example, a child named countryName would not match CountryName
     * here and would go to the unknown-element branch.
     */
    private Map<String, ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>> childElementBinders = new HashMap<>();

    public GetLocationByZipCodeResult$$TypeAdapter() {
        //child element binders
        childElementBinders.put("CountryId", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                // Each binder handles the child's attributes before reading its text. Attributes
                // not starting with xmlns fail the parse when config.a() is true; otherwise they
                // are passed over with s0().
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    // All ten binders read their value through the same d0() call, ids included,
                    // and no conversion happens in this adapter.
                    value.setCountryId(reader.d0());
                } catch (Throwable thrown) {
                    // rethrow returns the original throwable unwrapped, so a checked IOException
                    // leaves this method without being declared.
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("DistrictName", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setDistrictName(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("CountryName", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setCountryName(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("DistrictId", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setDistrictId(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("ParishId", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setParishId(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("MunicipalityName", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setMunicipalityName(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("ParishName", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setParishName(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        // Latitude and Longitude are read like every other field, as whatever d0() returns, with
        // no parsing or range check here.
        childElementBinders.put("Latitude", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setLatitude(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("MunicipalityId", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setMunicipalityId(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("Longitude", new ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setLongitude(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
    }

    @Override
    public LocationByZipCodeResponse.GetLocationByZipCodeResult fromXml(XmlReader xmlInput, TikXmlConfig config) {
        try {
            LocationByZipCodeResponse.GetLocationByZipCodeResult object = new LocationByZipCodeResponse.GetLocationByZipCodeResult();
            // No attributes are registered, so each one is refused or passed over. The xmlns
            // exemption keeps namespace declarations from failing the parse.
            while (xmlInput.n()) {
                String attributeName = xmlInput.F();
                //no attributes are registered
                if (config.a() && !attributeName.startsWith("xmlns")) {
                    throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + xmlInput.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute?" +
                        " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                xmlInput.s0(); //skip
            }

            while (true) {
                if (xmlInput.q()) { //child element
                    xmlInput.b();
                    String elementName = xmlInput.V();
                    // A repeated child runs its binder again, calling the setter a second time
                    // with the later value.
                    ChildElementBinder<LocationByZipCodeResponse.GetLocationByZipCodeResult> binder = childElementBinders.get(elementName);
                    if (binder != null) {
                        binder.fromXml(xmlInput, config, object);
                        // f() follows only bound children; unknown ones go through z0() instead.
                        xmlInput.f();
                    } else {
                        if (config.a()) {
                            throw new IOException("Could not map the xml element with the " +
                                "tag name <" + elementName + "> at path '" + xmlInput.getPath() +
                                "' to java class. Have you annotated such a field" +
                                " in your java class to map this xml attribute? Otherwise" +
                                " you can turn this error message off with TikXml.Builder()" +
                                ".exceptionOnUnreadXml(false).build().");
                        }
                        xmlInput.z0();
                    }
                } else if (xmlInput.t()) { //text content
                    // Text directly under this element has no field. It fails the parse when
                    // config.a() is true; otherwise H0() passes over it.
                    if (config.a()) {
                        throw new IOException("Could not map the xml element's text content at path '" + xmlInput.getPath() +
                            " to java class. Have you annotated such a field" +
                            " in your java class to map the xml element's text content?" +
                            " Otherwise you can turn this error message off with TikXml.Builder()" +
                            ".exceptionOnUnreadXml(false).build().");
                    }
                    xmlInput.H0(); //skip
                } else {
                    // Reached only when neither q() nor t() holds.
                    break;
                }
            }

            // Children that never appeared leave their fields as the constructor set them.
            return object;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toXml(XmlWriter xmlOutput, TikXmlConfig config, LocationByZipCodeResponse.GetLocationByZipCodeResult object, String overridenTagName) {
        // A null object writes nothing, not even an empty element.
        if (object != null) {
            //begin element
            if (overridenTagName == null) {
                // Default tag name. A caller passing overridenTagName gets the same content under
                // its own name.
                xmlOutput.f("GetLocationByZipCodeResult");
            } else {
                xmlOutput.f(overridenTagName);
            }
            //child elements
            if (object.getCountryId() != null) {
                // Fields are written in this fixed order, and null ones are left out entirely.
                // Reading looks children up by name, so the order of input elements does not
                // matter.
                xmlOutput.f("CountryId");
                if (object.getCountryId() != null) {
                    xmlOutput.F(object.getCountryId());
                }
                xmlOutput.l();
            }
            if (object.getDistrictName() != null) {
                xmlOutput.f("DistrictName");
                if (object.getDistrictName() != null) {
                    xmlOutput.F(object.getDistrictName());
                }
                xmlOutput.l();
            }
            if (object.getCountryName() != null) {
                xmlOutput.f("CountryName");
                if (object.getCountryName() != null) {
                    xmlOutput.F(object.getCountryName());
                }
                xmlOutput.l();
            }
            if (object.getDistrictId() != null) {
                xmlOutput.f("DistrictId");
                if (object.getDistrictId() != null) {
                    xmlOutput.F(object.getDistrictId());
                }
                xmlOutput.l();
            }
            if (object.getParishId() != null) {
                xmlOutput.f("ParishId");
                if (object.getParishId() != null) {
                    xmlOutput.F(object.getParishId());
                }
                xmlOutput.l();
            }
            if (object.getMunicipalityName() != null) {
                xmlOutput.f("MunicipalityName");
                if (object.getMunicipalityName() != null) {
                    xmlOutput.F(object.getMunicipalityName());
                }
                xmlOutput.l();
            }
            if (object.getParishName() != null) {
                xmlOutput.f("ParishName");
                if (object.getParishName() != null) {
                    xmlOutput.F(object.getParishName());
                }
                xmlOutput.l();
            }
            if (object.getLatitude() != null) {
                xmlOutput.f("Latitude");
                if (object.getLatitude() != null) {
                    xmlOutput.F(object.getLatitude());
                }
                xmlOutput.l();
            }
            if (object.getMunicipalityId() != null) {
                xmlOutput.f("MunicipalityId");
                if (object.getMunicipalityId() != null) {
                    xmlOutput.F(object.getMunicipalityId());
                }
                xmlOutput.l();
            }
            if (object.getLongitude() != null) {
                xmlOutput.f("Longitude");
                if (object.getLongitude() != null) {
                    xmlOutput.F(object.getLongitude());
                }
                xmlOutput.l();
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
