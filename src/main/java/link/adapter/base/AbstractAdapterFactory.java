/*
 * Template for adapter factories. The final create checks its arguments and asks the subclass for
 * a byte channel over the resource. It then pairs that channel with the configured codec in a
 * LinkAdapter, so every adapter it builds works on frames.
 */
package link.adapter.base;

import app.channel.slip.ByteChannel;
import app.handle.Resource;
import d.c.c.a.a.error.UnsupportedException;
import app.frame.codec.Codec;
import link.adapter.AdapterFactory;
import link.adapter.ConnectionAdapter;
import session.config.SessionComponents;

public abstract class AbstractAdapterFactory implements AdapterFactory {


	@Override
	public final ConnectionAdapter create(SessionComponents config, Resource resource)
			throws UnsupportedException {
		if (resource == null) {
			throw new IllegalArgumentException("'null' argument");
        }
        if (config == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        
        // Subclass errors, including UnsupportedException, propagate unchanged to the caller.
        final ByteChannel link = buildAdapter(config, resource);
        // The codec comes from the session's channel settings, not from the resource.
        final Codec codec = config.channel().codec();
        return new LinkAdapter(codec, link);
    }

	/**
	 * Build byte-level adapter.
	 * 
	 * @param config session configuration
	 * @param resource low-level connection
	 * @return adapted connection
	 */
	protected abstract ByteChannel buildAdapter(SessionComponents config, Resource resource) throws UnsupportedException;
}
