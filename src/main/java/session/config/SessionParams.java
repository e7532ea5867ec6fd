/*
 * Immutable holder of the window size, built through SessionParamsBuilder, whose only value is the
 * default 128 * 1024 - 2, that is 131070.
 */
package session.config;

import core.reflect.ReflectiveValue;

public final class SessionParams extends ReflectiveValue {

  public final static class SessionParamsBuilder {
    private int windowSize = 128 * 1024 - 2;
    public final SessionParams build() {
      return new SessionParams(windowSize);
    }
  }

  protected final int windowSize;

  protected SessionParams( int windowSize ) {
    this.windowSize = windowSize;
  }

  /**
   * Will always be > 0
   */
  public final int getWindowSize() {
    return windowSize;
  }

}
