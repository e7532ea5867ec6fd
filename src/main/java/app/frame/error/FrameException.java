/*
 * Base frame error, extending CryptoException, built from a message and an optional cause.
 */
package app.frame.error;

import app.crypto.CryptoException;

public class FrameException
extends CryptoException
{

    public FrameException(String message)
    {
        super(message);
    }


    public FrameException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
