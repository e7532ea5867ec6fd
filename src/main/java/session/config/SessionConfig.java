/*
 * Message-based session configuration whose defaults are protocol version 1, timeout 1, one retry
 * and chunk size 3. setDefaultTimeout replaces the timeout with 5000.
 */
package session.config;

import core.message.Message;

public final class SessionConfig extends Message {
  private int protocolVersion = 1;
  private int timeoutMs = 1;
  private int retries = 1;
  private int chunkSize = 3;

  @Override
  protected final void copyFrom( Message source ) {
    // The source must be a SessionConfig, or the cast throws ClassCastException; all four fields
    // are copied.
    protocolVersion = (( SessionConfig ) source ).protocolVersion;
    retries = (( SessionConfig ) source ).retries;
    timeoutMs = (( SessionConfig ) source ).timeoutMs;
    chunkSize = (( SessionConfig ) source ).chunkSize;
  }

  public final int getProtocolVersion() {
    return this.protocolVersion;
  }

  /**
   * Will always be > 0
   */
  public final int getChunkSize() {
    return this.chunkSize;
  }

  public final int getTimeoutMs() {
    return this.timeoutMs;
  }

  public final void setDefaultTimeout() {
    this.timeoutMs = 5000;
  }

}
