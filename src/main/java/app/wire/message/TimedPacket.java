package app.wire.message;

import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;

/**
 * A messaging packet.
 */
public final class TimedPacket
  extends Packet {

  /**
   * Default source address.
   */
  public static final Address DEFAULT_SOURCE = Address.TWO;

  /**
   * Default destination address.
   */
  public static final Address DEFAULT_DEST = Address.ONE;

  /**
   * Message timestamp.
   */
  private final long timestamp;

  /**
   * Constructor.
   *
   * @param when        message timestamp
   * @param messageKind message kind
   * @param thePayload  message payload
   * @param source      source address
   * @param destination destination address
   */
  public TimedPacket(
    final long when,
    final Kind messageKind,
    final Block thePayload,
    final Address source,
    final Address destination) {
    // The base constructor runs first, so null parts are rejected before the timestamp range is
    // checked.
    super(messageKind, thePayload, source, destination);
    // The timestamp is written as a four-byte field, so it must lie within 0 to 4294967295 even
    // though it is held in a long.
    Preconditions.checkUint32(when);
    this.timestamp = when;
  }

  /**
   * Accessor.
   *
   * @return this message timestamp
   */
  public final long getTimestamp() {
    return this.timestamp;
  }

}
