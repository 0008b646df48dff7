/*
 * Exception carrying a message and a Location, both passed straight to the LocationStreamException
 * constructor.
 */
package xml.stream.error;

import org.apache.poi.javax.xml.stream.Location;

import streamlocation.LocationStreamException;

public class XmlLocationException extends LocationStreamException {
    public XmlLocationException(String msg, Location loc) {
        super(msg, loc);
    }
}
