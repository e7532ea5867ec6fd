/*
 * Names the SbtConnectionFactory contract for S as this package's channel type.
 */
package app.transport.channel;

import sbt.channel.SbtConnectionFactory;

public interface ServiceChannel<S> extends SbtConnectionFactory<S> {}
