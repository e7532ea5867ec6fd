/*
 * Immutable pair of robot and user specification blocks made through a Builder. Both fields start
 * as Block.EMPTY, so a spec built without setters holds two empty blocks.
 */
package platform.core.protocol.security.keys.model.spec;

import app.tzdata.bytes.Block;

/**
 * The robot and user specifications of a secure channel.
 */
public final class ChannelSpec {
  private final Block robotSpec;
  private final Block userSpec;

  private ChannelSpec(Block robotSpec, Block userSpec) {
    this.robotSpec = robotSpec;
    this.userSpec = userSpec;
  }

  public static final class Builder {
    private Block robotSpec = Block.EMPTY;
    private Block userSpec = Block.EMPTY;

    /**
     * Stores the block as given, null included; nothing replaces a null with EMPTY.
     */
    public Builder setRobotSpec(Block robotSpec) {
      this.robotSpec = robotSpec;
      return this;
    }

    public Builder setUserSpec(Block userSpec) {
      this.userSpec = userSpec;
      return this;
    }

    public ChannelSpec build() {
      return new ChannelSpec(robotSpec, userSpec);
    }
  }
}
