package calrofen;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;

/**
 * Same contract as calrofen.XmlReader: populates the given result in place and returns nothing.
 */
public interface XmlParser<T> {
    void fromXml(XmlReader reader, TikXmlConfig config, T result);
}
