/*
 * Hands each device request to a single background thread. There, a SessionOpener runs with the
 * device, the options, the shared pending-session reference, the session factory and this same
 * executor, and it produces the DeviceContext. Because the executor has one thread, submitted
 * requests run one at a time in submission order.
 */
package app.comm.session.impl;

import app.comm.session.Dispatcher;
import app.comm.session.SessionFactory;
import sdk.device.credential.Credential;
import sdk.device.credential.CredentialSink;
import sdk.device.info.Blob;
import sdk.model.DeviceContext;
import sdk.model.DeviceSession;
import sdk.model.RequestOptions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatcherImpl implements Dispatcher {

		/**
		 * The config and requestQueue arguments must be non-null. The requestQueue is only checked
		 * and never stored, and the factory is stored without a check.
		 */
		public DispatcherImpl(final Credential config, final CredentialSink requestQueue, final SessionFactory factory) {

		if(config == null){
			throw new IllegalArgumentException("'null' argument");
		}

		if(requestQueue == null){
			throw new IllegalArgumentException("'null' argument");
		}

		this.config = config;
		this.sessionFactory = factory;
	}

	@Override
	public final Credential getConfig(){
		return this.config;
	}

	@Override
	public final Future<DeviceContext> submit(final Blob device, final RequestOptions options){

		if(device == null){
			throw new IllegalArgumentException("'null' argument");
		}

		if(options == null){
			throw new IllegalArgumentException("'null' argument");
		}

		return (this.executor.submit(new SessionOpener(device, options, this.pending, this.sessionFactory, this.executor)));
	}

	/**
	 * Starts empty and is shared by every SessionOpener this dispatcher creates.
	 */
	private final AtomicReference<DeviceSession> pending = new AtomicReference<>(null);
	/**
	 * One thread serves every submit. Anything a running SessionOpener queues to this executor
	 * waits until that task returns.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Credential config;
	private final SessionFactory sessionFactory;
}
