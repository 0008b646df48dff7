/*
 * Stream exception built from a StreamMessage, whose text may be followed by a location. create
 * picks the constructor according to whether the message has a Location. getMessage adds the
 * location's toString after a newline and " at " when a location is present, and toString puts the
 * runtime class name in front.
 */
package xml.stream.error;

import org.apache.poi.javax.xml.stream.Location;

import streamerror.MessageStreamException;
import streamerror.StreamMessage;

/**
 * Stream exception that includes optional {@link Location} information.
 */
public class LocatedStreamException extends MessageStreamException
{
    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    /**
     * @param message The <code>String</code> that contains a detailed message
     */
    protected LocatedStreamException(StreamMessage msg, String message)
    {
        super(msg, message);
    }

    public static LocatedStreamException create(StreamMessage msg)
    {
        Location loc = msg.getLocation();

        // Without a location the two-argument constructor is used; otherwise the three-argument
        // constructor passes loc on to the superclass.
        if (loc == null) {
            return new LocatedStreamException(msg, msg.getText());
        }
        return new LocatedStreamException(msg, msg.getText(), loc);
    }

    protected String getLocationText() {
        Location loc = getLocation();
        if (loc == null) {
            return null;
        }
        return loc.toString();
    }

    /**
     * Overridden to include location information in the description, if
     * available.
     */
    @Override
    public String getMessage()
    {
        String locStr = getLocationText();
        if (locStr == null) {
            return super.getMessage();
        }
        // Uses the StreamMessage text, not super.getMessage(). For text "bad tag" and location
        // text "L" the result is "bad tag", a newline, then " at L".
        String msg = getStreamMessage().getText();
        // The 20 spare characters cover the five characters of the newline and " at ", so the
        // builder does not need to grow.
        StringBuilder sb = new StringBuilder(msg.length() + locStr.length() + 20);
        sb.append(msg);
        sb.append('\n');
        sb.append(" at ");
        sb.append(locStr);
        return sb.toString();
    }

    @Override
    public String toString() {
        // getClass names the runtime class, so a subclass shows its own name before the located
        // message.
        String n = getClass().getName();
        return n + ": "+getMessage();
    }

    protected LocatedStreamException(StreamMessage msg, String message, Location loc)
    { 
        super(msg, message, loc);
    }
}
