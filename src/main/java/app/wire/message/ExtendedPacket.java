package app.wire.message;

import app.tzdata.bytes.Block;

/**
 * A long format messaging packet.
 */
public final class ExtendedPacket
  extends Packet {

  /**
   * Message header.
   */
  private Header header;

  /**
   * Message opcode value.
   */
  private final Opcode opcode;

  /**
   * Constructor.
   *
   * @param header      message head
   * @param opcode      message opcode
   * @param messageKind message kind
   * @param thePayload  message payload
   * @param source      source address
   * @param destination destination address
   */
  public ExtendedPacket(
    final Header header,
    final Opcode opcode,
    final Kind messageKind,
    final Block thePayload,
    final Address source,
    final Address destination) {
    // The base class checks the shared parts. Header and opcode are stored as given, and
    // ExtendedPacketCodec reads the opcode value and the header code and count when encoding.
    super(messageKind, thePayload, source, destination);
    this.header = header;
    this.opcode = opcode;
  }

  /**
   * Accessor.
   *
   * @return the message header
   */
  public Header getHeader() {
    return header;
  }

  /**
   * Accessor.
   *
   * @return the message opcode value
   */
  public Opcode getOpcode() {
    return opcode;
  }
}
