package link.adapter;

import app.channel.Channel;
import app.frame.Frame;
import session.error.IoSessionException;
import session.error.ProtocolException;
import session.error.SessionFailureException;

/**
 * Frame-level communication adapter.
 */
public interface ConnectionAdapter extends Channel<Frame> {
	/**
	 * May fail with session exceptions, as receive2 does, even though none are declared here.
	 */
	void send(Frame frame);

	/**
	 * Receive the next frame.
	 * 
	 * @return decoded frame, or null when nothing was received
	 * @throws ProtocolException if the underlying link is broken
	 * @throws IoSessionException on i/o failure
	 * @throws SessionFailureException if the frame cannot be decoded
	 * @throws InterruptedException if interrupted while waiting
	 */
	Frame receive2() throws ProtocolException, IoSessionException, SessionFailureException, InterruptedException;
}
