package calrofen;

import xml.XmlContext;
import xml.XmlDocumentReader;
import xml.XmlDocumentWriter;

/**
 * Reads and writes in both directions. fromXml returns a new instance, and toXml also takes the
 * encoding to write with.
 */
public interface XmlConverter<T> {
    /**
     * Read an object from the {@link XmlDocumentReader}
     * @param reader The {@link XmlDocumentReader} used to read the Xml document
     * @param context The context of the current read
     */
    T fromXml(XmlDocumentReader reader, XmlContext context);

    /**
     * Marshall the object as a Xml document for the {@link XmlDocumentWriter}
     * @param writer The {@link XmlDocumentWriter} to which to send the Xml document
     * @param context The context of the current write
     * @param source The object to marshall
     */
    void toXml(XmlDocumentWriter writer, XmlContext context, T source, String encoding);
}
