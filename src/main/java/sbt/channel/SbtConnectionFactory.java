package sbt.channel;

import app.transport.context.CallContext;
import app.transport.error.ConnectionFailedException;

/**
 * Creates secure connections to devices described by {@code S}.
 */
public interface SbtConnectionFactory<S> {
  SbtConnection create(CallContext context, S subject) throws ConnectionFailedException;
}
