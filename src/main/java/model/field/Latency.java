package model.field;

/**
 * How long a request may take; TimeoutConfig maps each level to milliseconds.
 */
public enum Latency {
  SHORT,
  NORMAL,
  LONG
}
