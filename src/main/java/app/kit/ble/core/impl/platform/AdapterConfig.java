/*
 * Settings value holding three integer timeouts and a force-refresh flag, readable only through
 * getters. The constructor is private, so instances come from the nested Builder.
 */
package app.kit.ble.core.impl.platform;

import core.reflect.ReflectiveValue;

public final class AdapterConfig
  extends
    ReflectiveValue {

  /**
   * Defaults apply to every instance, because nothing else in this class writes these fields.
   */
  private int connectTimeout = 2_000;
  private int operationTimeout = 10_000;
  private int readTimeout = 2_000;
  private boolean forceRefresh = false;

  private AdapterConfig() { }

  public final int getConnectTimeout() {
    return connectTimeout;
  }

  public final int getReadTimeout() {
    return readTimeout;
  }

  public final int getOperationTimeout() {
    return operationTimeout;
  }

  public final boolean isForceRefresh() {
    return forceRefresh;
  }

  public static final class Builder {

    private final AdapterConfig config = new AdapterConfig();

    /**
     * Copies each field of the builder's internal instance into a fresh AdapterConfig, so each
     * call returns a separate object that later builder use cannot touch.
     */
    public final AdapterConfig build() {
      final AdapterConfig result = new AdapterConfig();
      if (config == null)
        throw new IllegalArgumentException("'null' argument");
      result.connectTimeout = config.connectTimeout;
      result.operationTimeout = config.operationTimeout;
      result.readTimeout = config.readTimeout;
      result.forceRefresh = config.forceRefresh;
      return result;
    }

  }

}
