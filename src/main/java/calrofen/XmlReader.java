package calrofen;

import xml.XmlContext;
import xml.XmlDocumentReader;

/**
 * Fills fields of an object the caller already created. XmlConverter creates and returns a new one
 * instead.
 */
public interface XmlReader<T> {
    /**
     * Reads from the {@link XmlDocumentReader}, setting the field data of the given object
     * @param reader The {@link XmlDocumentReader} used to read the Xml document
     * @param context The context of the current read
     * @param result The target object for reading
     */
    void fromXml(XmlDocumentReader reader, XmlContext context, T result);
}
