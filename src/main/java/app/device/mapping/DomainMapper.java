package app.device.mapping;

import app.model.BitFlags;
import app.model.DeviceModel;
import app.model.DeviceSettings;
import app.model.ExtendedFlags;
import app.model.FlagSet;
import app.tlv.model2.Uint16;
import app.wire.message.Opcode;
import app.wire.model.Uint8;
import sdk.device.info.DeviceEvent;
import sdk.device.info.DeviceExtension;
import sdk.device.info.DeviceStatus;
import sdk.device.info.FlagLevel;
import sdk.device.info.Generation;
import sdk.device.info.OperatingMode;
import sdk.model.StatusCode;

/**
 * Domain object mapper.
 */
public interface DomainMapper extends EventResponseMapper {

    // Maps response error code.
    StatusCode mapErrorCode(Opcode errCode);
    // Maps flag level.
    FlagLevel mapFlag(Uint16 flag);
    // Maps device event.
    DeviceEvent mapEvent(protocol.section.Opcode eventCode);
    // Maps device features and capabilities.
    DeviceStatus mapDeviceInfo(DeviceSettings deviceCfg, BitFlags params, Generation gen);
    // Maps device state.
    DeviceStatus mapDeviceStatus(DeviceSettings deviceCfg, ExtendedFlags status);
    // Maps device state.
    DeviceExtension mapState(FlagSet state);

    // Maps device model.
    sdk.device.info.DeviceModel mapModel(DeviceModel model);
    // Maps operating mode.
    Uint8 mapMode(OperatingMode mode);
}
