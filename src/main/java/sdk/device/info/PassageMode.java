package sdk.device.info;

/**
 * Passage mode, in which the door stays open; the lock reports one flag for it.
 */
public final class PassageMode {
  private final boolean on;

  public PassageMode(boolean on) {
    this.on = on;
  }

  public boolean isEnabled() {
    return on;
  }

  public boolean isActive() {
    return on;
  }
}
