package app.wire.message;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * A messaging packet.
 */
public abstract class Packet
  extends ReflectiveValue {

  /**
   * Payload kind.
   */
  protected final Kind kind;

  /**
   * Packet payload.
   */
  protected final Block payload;

  /**
   * Source {@link Address}.
   */
  protected final Address sourceAddress;

  /**
   * Destination {@link Address}.
   */
  protected final Address destAddress;

  /**
   * Constructor.
   *
   * @param messageKind message kind
   * @param thePayload  message payload
   * @param source      source address
   * @param destination destination address
   */
  public Packet(
    final Kind messageKind,
    final Block thePayload,
    final Address source,
    final Address destination) {
    // Every part is mandatory. A null in any position is rejected with the same message, and
    // nothing is assigned until all four checks pass.
    if (messageKind == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    if (thePayload == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    if (source == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    if (destination == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    // Fields are final, so kind, payload and addresses are fixed for the life of the packet and
    // the getters below never return null.
    this.kind = messageKind;
    this.payload = thePayload;
    this.sourceAddress = source;
    this.destAddress = destination;
  }

  /**
   * Accessor.
   *
   * @return the kind of packet
   */
  public final Kind getKind() {
    return this.kind;
  }

  /**
   * Accessor.
   *
   * @return the address of the packet destination
   */
  public final Address getDestAddress() {
    return this.destAddress;
  }

  /**
   * Accessor.
   *
   * @return the packet payload
   */
  public final Block getPayload() {
    return this.payload;
  }

  /**
   * Accessor.
   *
   * @return the address of the packet source
   */
  public final Address getSourceAddress() {
    return this.sourceAddress;
  }

}
