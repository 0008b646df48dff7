/*
 * Base for ExtendedXmlStreamReader wrappers: standard reader calls go through StreamReaderDelegate
 * to the parent, while getStreamReader and getNamespaces go to the typed field wrapped, which
 * setParent keeps equal to the parent.
 */
package xml.stream;

import xmlreader.ExtendedXmlStreamReader;
import xmlreader.StreamReaderSource;

import org.apache.poi.javax.xml.namespace.NamespaceContext;
import org.apache.poi.javax.xml.stream.XMLStreamReader;
import org.apache.poi.javax.xml.stream.util.StreamReaderDelegate;

public abstract class DelegatingXmlStreamReader extends StreamReaderDelegate implements ExtendedXmlStreamReader
{
    protected ExtendedXmlStreamReader wrapped;

    public DelegatingXmlStreamReader(ExtendedXmlStreamReader reader)
    {
        super(reader);
        this.wrapped = reader;
    }

    @Override
    public StreamReaderSource getStreamReader() {
        return wrapped.getStreamReader();
    }

    @Override
    public NamespaceContext getNamespaces() {
        return wrapped.getNamespaces();
    }

    @Override
    public void setParent(XMLStreamReader reader) {
        super.setParent(reader);
        // The new parent must be an ExtendedXmlStreamReader; since this cast runs after
        // super.setParent, any other reader throws ClassCastException with the parent already
        // replaced.
        this.wrapped = (ExtendedXmlStreamReader) reader;
    }
}
