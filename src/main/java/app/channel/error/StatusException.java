/*
 * Keeps the device's status code so that callers can branch on it without parsing the message.
 */
package app.channel.error;

import app.wire.message.Opcode;

/**
 * The device answered with a status code.
 */
public final class StatusException extends ProtocolException {
  private final Opcode status;

  /**
   * The default message is "device status: " followed by the string form of the status.
   */
  public StatusException(Opcode status) {
    this(status, "device status: " + status);
  }

  public StatusException(Opcode status, String message) {
    super(message);
    this.status = status;
  }

  public Opcode getStatus() {
    return status;
  }
}
