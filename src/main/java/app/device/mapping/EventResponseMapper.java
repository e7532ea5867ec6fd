package app.device.mapping;

import app.data.Payload;
import app.model.MacAddress;
import sdk.device.info.Blob;

/**
 * Low-level value to blob mapper.
 */
public interface EventResponseMapper {

    // Maps a payload to a blob.
    Blob mapEvent(Payload payload);

    // Maps an address to a blob.
    Blob mapModel(MacAddress mac);
}
