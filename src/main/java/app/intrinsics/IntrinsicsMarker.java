package app.intrinsics;

/**
 * Marks the synthetic companion constructors; never instantiated.
 */
public final class IntrinsicsMarker {
  private IntrinsicsMarker() {
  }
}
