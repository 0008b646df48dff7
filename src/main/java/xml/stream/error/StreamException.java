package xml.stream.error;

import streamapi.BaseStreamException;

/**
 * Abstract base for stream exceptions.
 */
public abstract class StreamException extends BaseStreamException
{
}
