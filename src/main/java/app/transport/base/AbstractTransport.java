package app.transport.base;

import client.session.Session;
import app.codec.error.CodecException;
import app.tzdata.bytes.Block;
import app.transport.Transport;
import app.transport.error.ConfigurationException;
import app.transport.error.ProtocolException;
import app.transport.error.RequestException;
import app.transport.error.TransportException;
import app.wire.message.ExtendedPacket;
import app.wire.message.TimedPacket;

/**
 * Control transport base class
 */
public abstract class AbstractTransport implements Transport {

	/** Current session
	 * <p>
	 * Holds the active session bound to this transport instance.
	 */
	protected final Session channel;


	/** Create new transport instance (base class init)
	 * @param session current session, never {@code null}
	 */
	public AbstractTransport(final Session session) {
		super();
		if (session == null)
			throw new IllegalArgumentException("'null' argument");
		this.channel = session;
	}

	//================== internal operations ======================================

	/** Encode request frame holder into a byte block for the link layer.
	 * <p/>
	 * @param request request frame descriptor
	 * @return block frame bytes, never {@code null} if succeeded
	 * @throws ProtocolException encoding failed ({@link CodecException})
	 */
	private Block encodeRequest(final TimedPacket request) throws ProtocolException {
		try {
			// The encoder is looked up through the session on every call, so whatever codec the
			// connection holds at exchange time is used.
			return Block.fromBytes(
						channel.getConnection().getServiceRegistry().getResponseFactory().encode(request)
					);
		} catch (CodecException ex) {
			throw new ProtocolException("failed to encode request frame",ex);
		}
	}

	/** Decode response byte block into extended response frame holder.
	 * <p/>
	 * Reconstitutes a {@link ExtendedPacket} structure from link layer bytes.
	 * <p/>
	 * @param block response message block
	 * @return response frame descriptor
	 * @throws ProtocolException decoding failed ({@link CodecException})
	 */
	private ExtendedPacket decodeResponse(final Block block) throws ProtocolException {
		try {
			// The cast assumes the decoder yields an ExtendedPacket. Any other type fails with
			// ClassCastException, which exchange wraps as a TransportException.
			return channel.getConnection().getServiceRegistry().getRequestFactory().fromBuffer(block);
		} catch (CodecException ex) {
			throw new ProtocolException("failed to decode response frame",ex);
		}
	}


	/** Blocking request-response frame exchange on the link layer
	 * <p/>
	 * Delegates to the link-layer implementation to execute
	 * a request and read back the response.
	 * <p/>
	 * @param request outgoing message block
	 * @param timeout operation timeout, {@code >= 0}
	 * @return incoming request reply block frame
	 * @throws TransportException I/O error
	 * @throws ConfigurationException condition violated
	 */
	protected abstract Block exchange(final Block request, final int timeout) throws TransportException, ConfigurationException;


	//================== interface class ===========================================

	@Override
	public final Session getChannel() {
		return channel;
	}

	@Override
	public final ExtendedPacket exchange(final TimedPacket request, final int timeout) throws TransportException, ConfigurationException {
		// The range check sits outside the try block, so a negative timeout surfaces as
		// IllegalArgumentException rather than being wrapped.
		if (timeout < 0)
			throw new IllegalArgumentException("argument out of range (>=0)");
		try {
			final Block requestBlock = encodeRequest(request);
			final Block responseBlock = exchange(requestBlock,timeout);
			// A subclass returning null is reported here instead of reaching the decoder.
			if (responseBlock == null)
				throw new RequestException("got 'null' from ll");
			return decodeResponse(responseBlock);
		} catch (RuntimeException ex) {
			throw new TransportException("internal i/o error",ex);
		}
	}
}
// AbstractTransport
