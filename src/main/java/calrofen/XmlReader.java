package calrofen;

import com.tickaroo.tikxml.TikXmlConfig;

/**
 * Fills fields of an object the caller already created. XmlConverter creates and returns a new one
 * instead.
 */
public interface XmlReader<T> {
    /**
     * Reads from the {@link com.tickaroo.tikxml.XmlReader}, setting the field data of the given object
     * @param reader The {@link com.tickaroo.tikxml.XmlReader} used to read the Xml document
     * @param config The configuration of the current read
     * @param result The target object for reading
     */
    void fromXml(com.tickaroo.tikxml.XmlReader reader, TikXmlConfig config, T result);
}
