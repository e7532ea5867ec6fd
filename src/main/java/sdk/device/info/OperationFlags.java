/*
 * Immutable holder for the privacy, VIP and offline flags a lock reports. Each is set once in the
 * constructor and read through its own getter.
 */
package sdk.device.info;

/**
 * The operating modes a lock reports.
 */
public final class OperationFlags {
  private final boolean privacy;
  private final boolean vip;
  private final boolean offline;

  public OperationFlags(boolean privacy, boolean vip, boolean offline) {
    this.privacy = privacy;
    this.vip = vip;
    this.offline = offline;
  }

  public boolean isPrivacyEnabled() {
    return privacy;
  }

  public boolean isVipEnabled() {
    return vip;
  }

  public boolean isOfflineEnabled() {
    return offline;
  }
}
