package sbt.channel;

/**
 * The request channel of a secure connection, with its settings.
 */
public final class SbtChannel {
  private final Config config = new Config();

  public Config getConfig() {
    return config;
  }

  /**
   * Settings the device reports once connected.
   */
  public static final class Config {
    private int maxPayloadSize;

    public void setMaxPayloadSize(int maxPayloadSize) {
      this.maxPayloadSize = maxPayloadSize;
    }
  }
}
