package app.device.mapping;

import app.model.MacAddress;
import sdk.device.info.Blob;

/**
 * Low-level value to blob mapper.
 */
public interface EventResponseMapper {

    // Maps a scanned address to a blob.
    Blob mapAddress(app.ble.common.MacAddress mac);

    // Maps an address to a blob.
    Blob mapAddress(MacAddress mac);
}
