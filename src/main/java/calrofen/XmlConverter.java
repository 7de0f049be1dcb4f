package calrofen;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

/**
 * Reads and writes in both directions. fromXml returns a new instance, and toXml also takes a
 * tag name that, when not null, replaces the element's default one.
 */
public interface XmlConverter<T> {
    /**
     * Read an object from the {@link XmlReader}
     * @param reader The {@link XmlReader} used to read the Xml document
     * @param config The configuration of the current read
     */
    T fromXml(XmlReader reader, TikXmlConfig config);

    /**
     * Marshall the object as a Xml document for the {@link XmlWriter}
     * @param writer The {@link XmlWriter} to which to send the Xml document
     * @param config The configuration of the current write
     * @param source The object to marshall
     */
    void toXml(XmlWriter writer, TikXmlConfig config, T source, String overridingXmlElementTagName);
}
