/*
 * Reads and writes the GetLocationByZipCodeResponse XML element for the LocationByZipCodeResponse
 * model through TikXml. fromXml consumes the attributes first, then walks child elements and text
 * until the element ends, using the childElementBinders map, built once in the constructor, to
 * pick which children fill fields. Whether unmapped attributes, children or text raise an
 * IOException or are skipped depends on TikXmlConfig.exceptionOnUnreadXml. toXml writes the same
 * element back, with the result child only when it is non-null.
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
 * Maps the root GetLocationByZipCodeResponse element: its one child GetLocationByZipCodeResult
 * goes to the adapter TikXml finds for LocationByZipCodeResponse.GetLocationByZipCodeResult.
 */
public class LocationByZipCodeResponse$$TypeAdapter implements TypeAdapter<LocationByZipCodeResponse> {

    /**
     * One entry per bindable child name; with only GetLocationByZipCodeResult registered, any
     * other child is treated as unread.
     */
    private Map<String, ChildElementBinder<LocationByZipCodeResponse>> childElementBinders = new HashMap<>();

    public LocationByZipCodeResponse$$TypeAdapter() {
        //child element binders
        childElementBinders.put("GetLocationByZipCodeResult", new ChildElementBinder<LocationByZipCodeResponse>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, LocationByZipCodeResponse value) throws IOException {
                // The result's own adapter reads the child's content, and the loop below closes
                // the child with endElement.
                value.setGetLocationByZipCodeResult(config.getTypeAdapter(LocationByZipCodeResponse.GetLocationByZipCodeResult.class).fromXml(reader, config));
            }
        });
    }

    @Override
    public LocationByZipCodeResponse fromXml(XmlReader xmlInput, TikXmlConfig config) {
        try {
            LocationByZipCodeResponse object = new LocationByZipCodeResponse();
            // Attributes carry no fields here, so each value is skipped; with exceptionOnUnreadXml
            // set, any name not starting with xmlns stops parsing.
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

            // Each pass handles one child or one run of text; the loop breaks once neither
            // remains, at the end of this element.
            while (true) {
                if (xmlInput.hasElement()) { //child element
                    xmlInput.beginElement();
                    String elementName = xmlInput.nextElementName();
                    // Example: <GetLocationByZipCodeResult> finds its binder, while any other name
                    // such as <Extra> gives null and takes the unread branch.
                    ChildElementBinder<LocationByZipCodeResponse> binder = childElementBinders.get(elementName);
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
                        // Skips the unknown child together with everything nested in it, leaving
                        // the reader at the next sibling.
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
                    // Text directly inside this element has no field, so it is discarded when no
                    // exception is wanted.
                    xmlInput.skipTextContent(); //skip
                } else {
                    break;
                }
            }

            return object;
        } catch (Throwable thrown) {
            // Any failure, a checked IOException included, is rethrown as is, although this
            // fromXml declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toXml(XmlWriter xmlOutput, TikXmlConfig config, LocationByZipCodeResponse object, String overridenTagName) throws IOException {
        // A null object produces no output, not even an empty element.
        if (object != null) {
            //begin element
            if (overridenTagName == null) {
                // The default tag; a parent adapter may pass its own child name through
                // overridenTagName instead.
                xmlOutput.beginElement("GetLocationByZipCodeResponse");
            } else {
                xmlOutput.beginElement(overridenTagName);
            }
            //child elements
            if (object.getGetLocationByZipCodeResult() != null) {
                // Written under the same child name the reading side looks up, so output read back
                // binds to the same field.
                config.getTypeAdapter(LocationByZipCodeResponse.GetLocationByZipCodeResult.class).toXml(xmlOutput, config, object.getGetLocationByZipCodeResult(), "GetLocationByZipCodeResult");
            }
            //end element
            xmlOutput.endElement();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave undeclared; the RuntimeException
        // return type exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
