/*
 * The public no-argument constructor hands a ChecksumPacketCodec, the fixed ten-byte checksummed
 * codec for advertising params, to the private codec-taking constructor.
 */
package app.gatt;

import app.ble.advertising.AdvertisingParams;
import app.ble.advertising.AdvertisingPayload;
import app.gatt.codec.impl.ChecksumPacketCodec;
import app.codec.SizedByteCodec;

public final class CharacteristicProvider implements AdvertisingPayload {
    public CharacteristicProvider() {
        this(new ChecksumPacketCodec());
    }

    private CharacteristicProvider(final SizedByteCodec<AdvertisingParams> codec) {
    }
}
