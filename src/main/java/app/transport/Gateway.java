package app.transport;

import d.c.c.a.a.error.UnsupportedException;
import app.handle.Resource;
import app.transport.context.CallContext;
import app.transport.error.ConfigurationException;
import app.transport.error.IoTransportException;
import sbt.channel.SbtChannel;
import session.channel.error.SessionHandshakeException;
import session.channel.error.ShsException;
import session.error.ProtocolException;

/** Creates session and channel objects
 */
public interface Gateway {

	/** Open suited endpoint transport for the given handle.
	 * <p/>
	 * @param callContext call context
	 * @param handle unique channel address
	 * @return new transport, never {@code null}
	 * @throws ShsException handshake failed
	 * @throws SessionHandshakeException session error
	 */
	Transport connect(final CallContext callContext, final Resource handle) throws ShsException, SessionHandshakeException;


	/** De-allocate any resources bound to this transport.
	 * <p/>
	 * @param transport i/o connection manager, never {@code null}
	 * @param handle unique channel address
	 * @throws ProtocolException connection failed
	 * @throws SessionHandshakeException session error
	 * @throws IoTransportException i/o error
	 */
	void dispatch(final Transport transport, final Resource handle) throws ProtocolException, SessionHandshakeException, IoTransportException;


	/** Opens a channel instance on the given transport.
	 *
	 * @param transport i/o connection manager, never {@code null}
	 * @param handle unique channel address
	 * @return initialized channel, never {@code null}
	 * @throws UnsupportedException channel request not supported
	 * @throws ProtocolException connection failed
	 * @throws SessionHandshakeException session error
	 * @throws ConfigurationException condition violated
	 */
	SbtChannel invoke(final Transport transport, final Resource handle) throws UnsupportedException, ProtocolException, SessionHandshakeException, ConfigurationException;


	/** Opens another channel instance on the given transport.
	 *
	 * @param transport i/o connection manager, never {@code null}
	 * @param handle unique channel address
	 * @return initialized channel, never {@code null}
	 * @throws UnsupportedException channel request not supported
	 * @throws ProtocolException connection failed
	 * @throws SessionHandshakeException session error
	 * @throws ConfigurationException condition violated
	 */
	SbtChannel invokeAsync(final Transport transport, final Resource handle) throws UnsupportedException, ProtocolException, SessionHandshakeException, ConfigurationException;

}
