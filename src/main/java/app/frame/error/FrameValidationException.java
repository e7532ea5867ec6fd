/*
 * Frame error with only a message, raised when a frame fails validation.
 */
package app.frame.error;

public final class FrameValidationException
extends FrameException
{

    public FrameValidationException(String message)
    {
        super(message);
    }
}
