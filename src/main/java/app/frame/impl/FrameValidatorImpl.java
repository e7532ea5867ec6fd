/*
 * Checks a received frame before it is used. Its header must carry the response flag, must not be
 * of session-request type, and must give a payload length equal to the frame's actual payload
 * size. A null frame or header is an argument error, and each broken rule raises
 * FrameValidationException with a message naming it.
 */
package app.frame.impl;

import app.frame.Frame;
import app.frame.FrameHeader;
import app.frame.FrameType;
import app.frame.FrameValidator;
import app.frame.error.FrameValidationException;

public final class FrameValidatorImpl
    implements FrameValidator
{

    @Override
    public final void validate(Frame frame)
        throws FrameValidationException
    {
        if(null == frame)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        final FrameHeader header = frame.getHeader();

        if(null == header)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        if(!header.isResponse())
        {
            throw new FrameValidationException("header response flag NOT set");
        }


        // PacketFactoryImpl builds session requests as outgoing frames, so one is never accepted
        // as a reply.
        if(FrameType.SESSION_REQUEST.equals(header.getFrameType()))
        {
            throw new FrameValidationException("invalid frame type: " + header.getFrameType());
        }

        // The message reports both sizes, for example exp 32 and got 20.
        if(header.getPayloadLength() != frame.getPayloadSize())
        {
            throw new FrameValidationException(
                "PL data size mismatch - exp: " +
                header.getPayloadLength() +
                "; got: " +
                frame.getPayloadSize()
            );
        }
    }
}
