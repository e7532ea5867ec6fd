/*
 * Base for a command run against a Session. call() refreshes the device state and rejects the
 * command in three cases: master mode is required but the system priority is not MID, the feature
 * level is below requiredVersion(), or cancellation was requested. Only after these checks does it
 * run the subclass's execute(). Runtime exceptions and the listed checked exceptions leave call()
 * as a CommandException whose StatusCode reflects the failure type. CancelableFuture wraps a
 * submitted future so that cancelling it also flags this task and cancels any registered active
 * task or call.
 */
package app.comm.session.impl;

import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.ProtocolException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.comm.session.Session;
import app.model.Bit2Level;
import app.tlv.model2.DeviceInfo;
import app.tlv.model2.Uint16;
import app.transport.error.ConfigurationException;
import app.wire.message.Opcode;
import tasks.CancellableCallable;
import sdk.model.CommandException;
import sdk.model.StatusCode;
import tasks.CancellableCallable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

abstract class IoTask<R> implements Callable<R> {
    /**
     * Set once, never null, and used by subclasses inside execute().
     */
    final Session session;

    IoTask(final Session session) {

	if(session == null) {
	    throw new IllegalArgumentException("'null' argument");
	}

	this.session = session;
    }

    @Override
	public final R call()
	throws CommandException {
	
	try {
	    final DeviceInfo v = this.session.refreshDeviceState();

	    // Checked before the version, so a device outside master mode reports MASTER_MODE_REQUIRED
	    // even when its feature level is also too low.
	    if(this.requiresMasterMode() && !Bit2Level.MID.equals(v.getSystemState().getPriority())) {
		throw new CommandException(StatusCode.MASTER_MODE_REQUIRED, "device not in master mode");
	    }

	    Uint16 c = v.getFeatureLevel();
	    final Uint16 r = this.requiredVersion();

	    // Example: a device feature level of 3 against a required level of 5 compares below zero
	    // and fails with CMD_UNSUPPORTED. Equal levels pass.
	    if(c.compareTo(r) < 0) {
		throw new CommandException(StatusCode.CMD_UNSUPPORTED, 
					   ("unsupported - device FL: "+c+", required: "+r));
	    }

	    // Cancellation is only read here, before execute() starts. A cancel that arrives later
	    // relies on the active task and call being cancelled.
	    if(this.canceled.get()) {
		throw new CommandException(StatusCode.IO_INTERRUPTED, "i/o task canceled by user");
	    }

	    return this.execute();
	}
	catch(final RuntimeException e) {
	    throw new CommandException(StatusCode.INTERNAL_ERROR, "internal i/o execution error", e);
	}
	catch(final ConfigurationException e) {
	    throw new CommandException(StatusCode.NOT_CONNECTED, e.getMessage(), e);
	}
	catch(final StatusException e) {
	    // A status without an opcode maps to INTERNAL_ERROR. Otherwise the session's schema
	    // registry translates the opcode into a StatusCode.
	    final Opcode c = e.getStatus();
	    final StatusCode sc = ((c != null) ? this.session.getSchemaRegistry().mapErrorCode(c) : StatusCode.INTERNAL_ERROR);
	    
	    throw new CommandException(sc, e.getMessage(), e);
	}
	catch(final ConnectionException e) {
	    throw new CommandException(StatusCode.CMD_INVALID_REQUEST, e.getMessage(), e);
	}
	catch(final RequestException e) {
	    throw new CommandException(StatusCode.CMD_INVALID_RESPONSE, e.getMessage(), e);
	}
	catch(final ErrorResponseException e) {
	    // The original message is replaced by a fixed text, though the exception is kept as the
	    // cause.
	    throw new CommandException(StatusCode.CMD_TIMEOUT, "timeout", e);
	}
	catch(final IoFailureException e) {
	    throw new CommandException(StatusCode.IO_GENERIC, e.getMessage(), e);
	}
	catch(final ProtocolException e) {
	    throw new CommandException(StatusCode.INTERNAL_ERROR, e.getMessage(), e);
	}
	catch(final InterruptedException e) {
	    // Interruption and user cancellation both end as IO_INTERRUPTED and differ only in their
	    // message.
	    throw new CommandException(StatusCode.IO_INTERRUPTED, "interrupted", e);
	}
    }
    
    protected abstract R execute()
	throws CommandException, StatusException, ConnectionException, RequestException,
	       IoFailureException, ErrorResponseException, ConfigurationException, InterruptedException;

    protected abstract Uint16 requiredVersion();
    protected abstract boolean requiresMasterMode();

    /**
     * Set by CancelableFuture.cancel and read once in call(). It is never reset, so a cancelled
     * task stays cancelled.
     */
    private final AtomicBoolean canceled = new AtomicBoolean(false);
    /**
     * Hold the operations currently in progress so cancel can stop them. Both start empty, and
     * cancel skips either one while it is null.
     */
    private final AtomicReference<CancellableCallable> activeTask = new AtomicReference<>(null);
    private final AtomicReference<CancellableCallable> activeCall = new AtomicReference<>(null);
    
    /**
     * Wraps the executor's future for this task. The getters pass straight through, while cancel
     * also reaches into the enclosing task.
     */
    private final class CancelableFuture<V> implements Future<V> {
	private final Future<V> delegate;

		CancelableFuture(Future<V> toSubmit) {

	    if(toSubmit == null) {
		throw new IllegalArgumentException("'null' argument");
	    }

	    this.delegate = toSubmit;
	}

	@Override
			public final boolean cancel(final boolean mayInterruptIfRunning) {

	    IoTask.this.canceled.set(true);
	    
	    final CancellableCallable t = activeTask.get();

	    if(t != null) {
		t.cancel();
	    }

	    final CancellableCallable c = activeCall.get();

	    if(c != null) {
		c.cancel();
	    }
	    
	    // Passes false so the running thread is not interrupted. Stopping in-flight work is left
	    // to the cancel calls above.
	    return this.delegate.cancel(false);
	}
	
	@Override
	public final V get() throws InterruptedException, ExecutionException {
	    
	    return this.delegate.get();
	}
	
	@Override
	public final V get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
	    
	    return this.delegate.get(timeout, unit);
	}

	@Override
	public final boolean isCancelled() {
	    
	    return this.delegate.isCancelled();
	}

	@Override
	public final boolean isDone() {
	    
	    return this.delegate.isDone();
	}
    }
}
