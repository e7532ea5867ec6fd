/*
 * Frame error that always carries a cause, used when building a packet fails.
 */
package app.frame.error;

public final class FrameProcessingException
extends FrameException
{

    public FrameProcessingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
