/*
 * Wraps a low-level resource and keeps an adapter built over it by the given provider; it counts
 * as open only while the resource is open and an adapter exists. reset opens it: it resets the
 * resource, then builds the adapter, and on a session failure drops the adapter and closes the
 * resource. close drops the adapter before closing the resource.
 */
package link.connection.impl;

import app.handle.Handle;
import app.handle.Resource;
import app.handle.error.HandleException;
import app.handle.error.ResourceException;
import app.handle.value.Value;
import link.adapter.AdapterProvider;
import link.connection.ConnectionSource;
import session.config.SessionComponents;
import session.error.ProtocolException;
import session.error.SessionException;
import session.error.WrappedSessionException;

import java.io.IOException;

public abstract class AbstractConnection<T> implements ConnectionSource {

	protected final SessionComponents config;
	protected final Resource lowLevel;
	protected final AdapterProvider<T> factory;
	/**
	 * Null until reset succeeds, and set back to null by close or by a failed reset.
	 */
	protected T adapter = null;

	public AbstractConnection(SessionComponents config, Resource resource, AdapterProvider<T> factory) {
		if (resource == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (config == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (factory == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.factory = factory;
		lowLevel = resource;
		this.config = config;
	}

	@Override
	public final boolean isOpen() {
		return lowLevel.isOpen() && (adapter != null);
	}

	@Override
	public final void close() {
		if (adapter != null) {
			adapter = null;
		}
		lowLevel.close();
	}

	@Override
	public final Value value() throws ProtocolException {
		try {
			return lowLevel.value();
		} catch (HandleException e) {
			throw new ProtocolException(e);
		}
	}

	@Override
	public final Handle detach() {
		// Hands back the resource itself; the adapter and open state held here are left as they
		// are.
		return lowLevel;
	}

	@Override
	public final Value snapshot() throws ProtocolException {
		try {
			return lowLevel.snapshot();
		} catch (HandleException e) {
			throw new ProtocolException(e);
		}
	}

	@Override
	public final void reset() throws SessionException {
		try {
			try {
				lowLevel.reset();
			} catch (ResourceException e) {
				throw new WrappedSessionException(e);
			} catch (RuntimeException e) {
				throw new SessionException("internal error in llConn", e);
			}
			try {
				// Java allows the IOException catch below only because the provider's
				// UnsupportedException is one, so unsupported resources are reported as i/o
				// failures.
				adapter = factory.create(config, lowLevel);
				return;
			} catch (IOException e) {
				throw new SessionException("CSL-TH initialization failed due to i/o error", e);
			} catch (RuntimeException e) {
				throw new SessionException("CSL-TH initialization failed due to internal error - " + e.getMessage(), e);
			}
		} catch (SessionException e) {
			// a failed initialization leaves the connection closed
			if (adapter != null) {
				adapter = null;
			}
			lowLevel.close();
			throw e;
		}
	}

	@Override
	public final SessionComponents getConfig() {
		return config;
	}
}
