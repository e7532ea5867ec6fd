/*
 * Builds outgoing packets for each frame type: session request, handshake, finish and data. Each
 * method fills HeaderFields with the response flag false, the frame type, a session id and a TA
 * number. It then passes the payload to buildPacket, which has the FrameWrapper turn it into a
 * padded FrameBody. Null arguments raise IllegalArgumentException, and runtime failures while
 * wrapping raise FrameProcessingException.
 */
package app.frame.impl;

import app.tzdata.bytes.Block;
import app.frame.FrameBody;
import app.frame.FrameType;
import app.frame.HeaderFields;
import app.frame.TaNumber;
import app.frame.Packet;
import app.frame.PacketFactory;
import app.frame.SessionId;
import app.frame.codec.ErrorCodeCodecInterface;
import app.frame.error.FrameProcessingException;
import app.frame.padding.FrameWrapper;

public final class PacketFactoryImpl
    implements PacketFactory
{

    private final FrameWrapper frameFactory;


    /**
     * The error-code codec is only checked for null and not kept. The adapter is stored unchecked,
     * so a null one surfaces in buildPacket as FrameProcessingException.
     */
    public PacketFactoryImpl(final FrameWrapper adapter, final ErrorCodeCodecInterface c)
    {
        if(null == c)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        this.frameFactory = adapter;
    }


    /**
     * Shared by every builder method; a null payload is an argument error and is not wrapped.
     */
    private Packet buildPacket(final HeaderFields headerFields, Block payload)
        throws FrameProcessingException
    {
        if(null == payload)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        try
        {
            final FrameBody fbc = this.frameFactory.wrap(payload);

            return new Packet(
                headerFields,
                fbc
            );
        }
        catch(RuntimeException e)
        {
            throw new FrameProcessingException("failed to create frame",
                e);
        }
    }


    @Override
    public final Packet sessionRequest(final Block data)
        throws FrameProcessingException
    {
        if(null == data)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        // No session exists yet, so both fields take their NONE values.
        final SessionId sessionId = SessionId.NONE;

        final TaNumber taNumber = TaNumber.NONE;

        final HeaderFields hf = new HeaderFields(
            false,
            FrameType.SESSION_REQUEST,
            sessionId,
            taNumber
        );

        return buildPacket(hf, data);
    }


    @Override
    public final Packet sessionHandshake(final SessionId sessionId, final int step, final Block data)
        throws FrameProcessingException
    {
        if(null == sessionId)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        if(null == data)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        // The handshake step number travels in the TA number field.
        final TaNumber taNumber = new TaNumber(step);

        final HeaderFields hf = new HeaderFields(
            false,
            FrameType.SESSION_HANDSHAKE,
            sessionId,
            taNumber
        );

        return buildPacket(hf, data);
    }


    @Override
    public final Packet sessionFin(final SessionId sessionId, final TaNumber taNumber)
        throws FrameProcessingException
    {
        if(null == sessionId)
        {
            throw new IllegalArgumentException("'null' argument");
        }


        if(null == taNumber)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        final HeaderFields hf = new HeaderFields(
            false,
            FrameType.SESSION_FIN,
            sessionId,
            taNumber
        );

        // A finish frame carries no payload, so the wrapper gets an empty block.
        return buildPacket(hf, Block.EMPTY);
    }


    @Override
    public final Packet data(final SessionId sessionId, final TaNumber taNumber, final Block data)
        throws FrameProcessingException
    {
        if(null == sessionId)
        {
            throw new IllegalArgumentException("'null' argument");
        }


        if(null == taNumber)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        final HeaderFields hf = new HeaderFields(
            false,
            FrameType.DATA,
            sessionId,
            taNumber
        );

        // data is not checked here; buildPacket rejects null.
        return buildPacket(hf, data);
    }
}
