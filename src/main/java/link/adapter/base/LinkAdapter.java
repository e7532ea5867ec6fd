/*
 * Turns a byte channel into a frame channel: send encodes a frame with the codec and writes the
 * block, and receive reads a block and decodes it. Both directions map low-level failures onto
 * session exceptions in the same way. Handle errors become a broken pipe, i/o errors keep their
 * kind, and stray runtime errors are wrapped as internal i/o errors. Timeouts pass straight
 * through to the byte channel.
 */
package link.adapter.base;

import lombok.SneakyThrows;
import app.channel.slip.ByteChannel;
import app.codec.error.CodecException;
import app.handle.error.HandleException;
import app.tzdata.bytes.Block;
import app.frame.Frame;
import app.frame.codec.Codec;
import link.adapter.ConnectionAdapter;
import session.error.ConfigException;
import session.error.IoSessionException;
import session.error.ProtocolException;
import session.error.SessionFailureException;

import java.io.IOException;

public final class LinkAdapter implements ConnectionAdapter {

	private final Codec codec;
	private final ByteChannel link;

	public LinkAdapter(Codec codec, ByteChannel link) {
		if (codec == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (link == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.codec = codec;
		this.link = link;
	}

	// Frame -> encoded block -> link
	@Override
	public final void send(Frame source) {
		try {
			if (source == null) {
				// Thrown outside the inner try, so it reaches the caller unchanged rather than
				// wrapped as an internal error.
				throw new IllegalArgumentException("'null' argument");
			}
			try {
				final Block block = Block.wrap(codec.encode(source));
				link.send(block);
				return;
			} catch (final CodecException ex) {
				// An encoding failure becomes ConfigException, whereas the same failure on decode
				// becomes SessionFailureException.
				throw new ConfigException(ex);
			} catch (final HandleException ex) {
				throw new ProtocolException("broken pipe", ex);
			} catch (final IOException ex) {
				throw new IoSessionException(ex);
			} catch (final RuntimeException ex) {
				throw new IoSessionException(new IOException("internal error", ex));
			}
		} catch (final Throwable ex) {
			// checked failures are passed on although send declares none
			throw rethrow(ex);
		}
	}

	/**
	 * Channel's receive; the session exceptions of receive2 pass undeclared.
	 */
	@Override
	@SneakyThrows
	public final Frame receive() {
		return receive2();
	}

	// link -> received block -> Frame
	@Override
	public final Frame receive2() throws ProtocolException, IoSessionException,
			SessionFailureException, InterruptedException {
		try {
			final Block source = link.receive();
			// an empty read yields no frame
			if ((source == null) || (source.length() == 0)) {
				return null;
			}
			return codec.decode(source);
		} catch (final CodecException ex) {
			throw new SessionFailureException(ex);
		} catch (final HandleException ex) {
			throw new ProtocolException("broken pipe", ex);
		} catch (final IOException ex) {
			throw new IoSessionException(ex);
		} catch (final RuntimeException ex) {
			throw new IoSessionException(new IOException("internal error", ex));
		}
	}

	@Override
	public final void setTimeout(int value) {
		link.setTimeout(value);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
