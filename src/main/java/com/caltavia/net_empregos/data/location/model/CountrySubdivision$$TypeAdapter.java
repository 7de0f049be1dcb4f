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
 * Maps a countrySubdivision element whose data is all in child elements. Its own attributes and
 * any stray text are never bound.
 */
public class CountrySubdivision$$TypeAdapter implements TypeAdapter<Geonames.CountrySubdivision> {

    /**
     * Exact, case-sensitive element names. Each binder fills one field of the object it is given.
     */
    private Map<String, ChildElementBinder<Geonames.CountrySubdivision>> childElementBinders = new HashMap<>();

    public CountrySubdivision$$TypeAdapter() {
        //child element binders
        childElementBinders.put("adminCode1", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
                // The simple-text binders below all share this shape. The attribute loop runs
                // before the text is read, refusing non-xmlns attributes when config.a() is true
                // and otherwise passing over them with s0().
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setAdminCode1(reader.d0());
                } catch (Throwable thrown) {
                    // The overriding method declares no checked exception, so the same unwrapped
                    // rethrow lets an IOException escape.
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("code", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
                // The nested code element is handed whole to the adapter config.b returns for
                // Geonames.Code. That adapter reads its own attributes and text, so there is no
                // attribute loop here.
                value.setCode((Geonames.Code) config.b(Geonames.Code.class).fromXml(reader, config));
            }
        });
        childElementBinders.put("distance", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setDistance(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("countryCode", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setCountryCode(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
        childElementBinders.put("countryName", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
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
        childElementBinders.put("adminName1", new ChildElementBinder<Geonames.CountrySubdivision>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Geonames.CountrySubdivision value) {
                try {
                    while (reader.n()) {
                        String attributeName = reader.F();
                        if (config.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }

                        reader.s0();
                    }

                    value.setAdminName1(reader.d0());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        });
    }

    @Override
    public Geonames.CountrySubdivision fromXml(XmlReader xmlInput, TikXmlConfig config) {
        try {
            Geonames.CountrySubdivision object = new Geonames.CountrySubdivision();
            // No attributes are registered, so every attribute is either refused or passed over;
            // none reaches the object.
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
                    // Lookup is by exact name, so a child whose name differs only in case is
                    // treated as unknown.
                    ChildElementBinder<Geonames.CountrySubdivision> binder = childElementBinders.get(elementName);
                    if (binder != null) {
                        binder.fromXml(xmlInput, config, object);
                        // f() follows only bound children, the nested code included. Unknown
                        // children go through z0() instead.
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
                    // Text directly inside countrySubdivision has no field. It fails the parse
                    // when config.a() is true; otherwise H0() passes over it.
                    if (config.a()) {
                        throw new IOException("Could not map the xml element's text content at path '" + xmlInput.getPath() +
                            " to java class. Have you annotated such a field" +
                            " in your java class to map the xml element's text content?" +
                            " Otherwise you can turn this error message off with TikXml.Builder()" +
                            ".exceptionOnUnreadXml(false).build().");
                    }
                    xmlInput.H0(); //skip
                } else {
                    // The loop ends only when neither q() nor t() holds.
                    break;
                }
            }

            // Fields whose elements never appeared stay as the no-argument constructor left them.
            return object;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toXml(XmlWriter xmlOutput, TikXmlConfig config, Geonames.CountrySubdivision object, String overridenTagName) {
        if (object != null) {
            //begin element
            if (overridenTagName == null) {
                xmlOutput.f("countrySubdivision");
            } else {
                xmlOutput.f(overridenTagName);
            }
            //child elements
            if (object.getAdminCode1() != null) {
                // Children are written in this fixed order, and null fields are left out entirely.
                // Reading looks each child up by name, so input order does not matter.
                xmlOutput.f("adminCode1");
                if (object.getAdminCode1() != null) {
                    xmlOutput.F(object.getAdminCode1());
                }
                xmlOutput.l();
            }
            if (object.getCode() != null) {
                // The nested Code is written under the name code passed explicitly, which matches
                // the key its reading binder is registered under. Renaming one requires renaming
                // the other.
                config.b(Geonames.Code.class).toXml(xmlOutput, config, object.getCode(), "code");
            }
            if (object.getDistance() != null) {
                xmlOutput.f("distance");
                if (object.getDistance() != null) {
                    xmlOutput.F(object.getDistance());
                }
                xmlOutput.l();
            }
            if (object.getCountryCode() != null) {
                xmlOutput.f("countryCode");
                if (object.getCountryCode() != null) {
                    xmlOutput.F(object.getCountryCode());
                }
                xmlOutput.l();
            }
            if (object.getCountryName() != null) {
                xmlOutput.f("countryName");
                if (object.getCountryName() != null) {
                    xmlOutput.F(object.getCountryName());
                }
                xmlOutput.l();
            }
            if (object.getAdminName1() != null) {
                xmlOutput.f("adminName1");
                if (object.getAdminName1() != null) {
                    xmlOutput.F(object.getAdminName1());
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
