package app.protocol;

/**
 * The handshake suites. BASE runs on the pre-shared keys; SAS agrees new keys by ECDH.
 */
public enum CipherSuite {
  BASE(0),
  R(1),
  SAS(2);

  /** The key store slot of the BASE suite. */
  public static final CipherSuite Q = BASE;
  /** The key store slot of the SAS suite. */
  public static final CipherSuite S = SAS;

  private final int code;

  CipherSuite(int code) {
    this.code = code;
  }

  /** The suite's byte in a session request. */
  public int getCode() {
    return code;
  }

  public static CipherSuite fromCode(int code) {
    for (CipherSuite suite : values()) {
      if (suite.code == code) {
        return suite;
      }
    }
    throw new IllegalArgumentException("unknown cipher suite: " + code);
  }
}
