package app.tzdata.text;

import java.util.Arrays;

/**
 * Deep toString of field values: arrays print their elements, nested arrays included.
 */
public final class ValueFormatter {
  private ValueFormatter() {
  }

  public static void append(StringBuilder sb, Object value) {
    if (value != null && value.getClass().isArray()) {
      // deepToString of a one-element wrapper formats any array kind; the outer brackets go.
      final String text = Arrays.deepToString(new Object[] {value});
      sb.append(text, 1, text.length() - 1);
    } else {
      sb.append(value);
    }
  }
}
