package decode;

import app.codec.Decoder;
import app.model.DeviceModel;
import app.model.DeviceSettings;
import app.model.ExtendedFlags;
import app.model.FlagSet;
import codec.frame.DeviceKindCodec;
import codec.frame.ExtendedWordCodec;
import codec.frame.FlagsCodec;
import codec.frame.ModeWordCodec;

/**
 * Reads a lock's state from the 16-bit service UUIDs it advertises: each word is recognised by its
 * prefix (model 0xF000-0xF007, settings 0xE..., extended flags 0xF1.., flags 0xC...).
 */
public final class FieldDecoder {
  private final DeviceKindCodec modelCodec = new DeviceKindCodec();
  private final ExtendedWordCodec settingsCodec = new ExtendedWordCodec();
  private final ModeWordCodec flagsCodec = new ModeWordCodec();
  private final FlagsCodec levelsCodec = new FlagsCodec();

  public DeviceSettings decodeRecord(int[] serviceUuids) {
    return first(settingsCodec, serviceUuids);
  }

  public ExtendedFlags decodeSegment(int[] serviceUuids) {
    return first(flagsCodec, serviceUuids);
  }

  public FlagSet decodeEntity(int[] serviceUuids) {
    return first(levelsCodec, serviceUuids);
  }

  public DeviceModel decodeToken(int[] serviceUuids) {
    return first(modelCodec, serviceUuids);
  }

  /**
   * The first UUID the codec accepts, or null when none does.
   */
  private static <T> T first(Decoder<T, Integer> codec, int[] serviceUuids) {
    if (serviceUuids == null) {
      return null;
    }
    for (int uuid : serviceUuids) {
      try {
        return codec.decode(uuid);
      } catch (Exception wrongPrefix) {
        // not this codec's word
      }
    }
    return null;
  }
}
