package app.channel.api;

import sbt.channel.SbtConnection;

/**
 * The request interfaces of a connected device.
 */
public interface ChannelProvider {
  ResponseExecutor newStream(SbtConnection connection);

  MessengerProvider newSession(SbtConnection connection);

  SessionProvider newTransaction(SbtConnection connection);
}
