package app.transport;

import client.session.Session;
import app.transport.error.ConfigurationException;
import app.transport.error.TransportException;
import app.wire.message.ExtendedPacket;
import app.wire.message.TimedPacket;

/** Manages connection and operations with the remote device
 */
public interface Transport {
	/** Current channel state
	 * @return session, never {@code null}
	 */
	 Session getChannel();


	/** Blocking frame exchange
	 * <p/>
	 * @param request outgoing message
	 * @param timeout operation timeout, {@code >= 0}
	 * @return incoming request reply extended packet
	 * @throws TransportException I/O error
	 * @throws ConfigurationException condition violated
	 */
	 ExtendedPacket exchange(final TimedPacket request, final int timeout) throws TransportException, ConfigurationException;

}
