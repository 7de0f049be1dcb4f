package calrofen;

import xml.XmlContext;
import xml.XmlDocumentReader;

/**
 * Same contract as XmlReader: populates the given result in place and returns nothing.
 */
public interface XmlParser<T> {
    void fromXml(XmlDocumentReader reader, XmlContext context, T result);
}
