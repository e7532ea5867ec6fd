/*
 * Encodes a set of PHYs as a bit mask: LE_1M sets bit 0 and LE_2M sets bit 1, so both give 3, only
 * LE_2M gives 2, an empty set gives 0, and any other PHY adds nothing.
 */
package scan.filter;

import app.ble.common.Phy;
import app.codec.Encoder;

import java.util.Set;

public final class ScanModeFlags
    implements Encoder<Set<Phy>, Integer> {

    public ScanModeFlags() {

        super();
    }

    @Override
    public final Integer encode(Set<Phy> data) {

        if (data == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        int result = 0;

        boolean le1M = data.contains(Phy.LE_1M);
        if (le1M) {

            result |= 0b00000001;
        }

        boolean le2M = data.contains(Phy.LE_2M);
        if (le2M) {

            result |= 0b00000010;
        }

        return result;
    }
}
