/*
 * Translates app-side device values into the sdk device-info types for the DomainMapper contract.
 * Each enum-like value goes to one of the decoder or encoder fields, which are built once per
 * instance. Addresses, flag sets and settings are wrapped in this package's small adapter classes.
 * The two status methods build the same DeviceInfo shape from different inputs and read the
 * optional flag source defensively, so a null flags argument gives false booleans instead of an
 * exception. Null addresses, settings or flag sets give null results.
 */
package app.device.mapping.impl;

import app.device.mapping.DomainMapper;
import app.dp.model.EnumDecoder;
import app.dp.model.EnumEncoder;
import app.ble.common.MacAddress;
import app.model.Bit2Level;
import app.model.Bit2Value;
import app.model.BitFlags;
import app.model.DeviceSettings;
import app.model.ExtendedFlags;
import app.model.FlagSet;
import app.model.Uint8Value;
import app.tlv.model2.Uint16;
import app.wire.message.Opcode;
import app.wire.model.Uint8;
import sdk.device.info.BatteryLevel;
import sdk.device.info.Blob;
import sdk.device.info.DeviceEvent;
import sdk.device.info.DeviceExtension;
import sdk.device.info.DeviceModel;
import sdk.device.info.DeviceStatus;
import sdk.device.info.FlagLevel;
import sdk.device.info.Generation;
import sdk.device.info.NodeRole;
import sdk.device.info.OperatingMode;
import sdk.model.StatusCode;

public final class BiometricConverter implements DomainMapper {

	/**
	 * The converters are created once per mapper and reused on every call; mapMode is the only
	 * method that encodes rather than decodes.
	 */
	private final EnumDecoder<Uint8Value, BatteryLevel> cardConverter = new AlarmLevelMapper();
	private final EnumDecoder<Bit2Level, NodeRole> templateConverter = new StateMapper();
	private final EnumDecoder<app.model.DeviceModel, DeviceModel> imageConverter = new ModelMapper();
	private final EnumDecoder<Uint16, FlagLevel> qualityConverter = new FlagMapper();
	private final EnumDecoder<protocol.section.Opcode, DeviceEvent> formatConverter = new EventMapper();
	private final EnumDecoder<app.wire.message.Opcode, StatusCode> statusConverter = new ErrorCodeMapper();
	private final EnumEncoder<Uint8, OperatingMode> sessionConverter = new ModeMapper();
	private final EnumDecoder<Bit2Value, Generation> recordConverter = new GenerationMapper();

	@Override
	public StatusCode mapErrorCode(app.wire.message.Opcode opcode) {
		return statusConverter.decode(opcode);
	}

	@Override
	public Blob mapAddress(MacAddress address) {
		if (address == null) {
			return null;
		}

		// The BLE address is copied by its bytes into the app model type, so both overloads end up
		// wrapping the same kind of value.
		return new EncodedTemplate(new app.model.MacAddress(address.getBytes()));
	}

	@Override
	public Blob mapAddress(app.model.MacAddress address) {
		if (address == null) {
			return null;
		}

		return new EncodedTemplate(address);
	}

	@Override
	public FlagLevel mapFlag(Uint16 base) {
		return qualityConverter.decode(base);
	}

	@Override
	public DeviceEvent mapEvent(protocol.section.Opcode code) {
		return formatConverter.decode(code);
	}

	@Override
	public DeviceStatus mapDeviceInfo(DeviceSettings settings, BitFlags flags, Generation generation) {
		if (settings == null) {
			return null;
		}

		// A missing flag source counts as all bits clear, so each of these three reads is false
		// when flags is null.
		boolean statusFlag = (flags != null) ? flags.isBit6Set() : false;
		boolean flag1 = (flags != null) ? flags.isBit7Set() : false;
		boolean flag2 = (flags != null) ? flags.isBit5Set() : false;

		// Argument order matters here: bit 5 goes sixth, bit 6 seventh and bit 7 ninth,
		// interleaved with the settings' first, second and third values.
		return new DeviceInfo(generation,
				templateConverter.decode(settings.getPriority()),
				new ProtocolFlags(settings.getFlags()),
				cardConverter.decode(settings.getMode()),
				settings.isFirst(),
				flag2,
				statusFlag,
				settings.isSecond(),
				flag1,
				settings.isThird());
	}

	@Override
	public DeviceStatus mapDeviceStatus(DeviceSettings settings, ExtendedFlags flags) {
		if (settings == null) {
			return null;
		}

		boolean flag1 = (flags != null) ? flags.isThird() : false;
		boolean flag2 = (flags != null) ? flags.isSecond() : false;
		boolean flag3 = (flags != null) ? flags.isFifth() : false;
		// Without extended flags the generation is decoded from Bit2Value.OFF rather than left
		// null, unlike mapDeviceInfo, which passes the caller's generation through unchanged.
		Bit2Value level = (flags != null) ? flags.getLevel() : Bit2Value.OFF;

		// Same argument layout as mapDeviceInfo, with the fifth, third and second extended flags
		// in the slots of bits 5, 6 and 7.
		return new DeviceInfo(recordConverter.decode(level),
				templateConverter.decode(settings.getPriority()),
				new ProtocolFlags(settings.getFlags()),
				cardConverter.decode(settings.getMode()),
				settings.isFirst(),
				flag3,
				flag1,
				settings.isSecond(),
				flag2,
				settings.isThird());
	}

	@Override
	public DeviceExtension mapState(FlagSet flags) {
		if (flags == null) {
			return null;
		}

		return new FingerprintImageView(flags);
	}

	@Override
	public DeviceModel mapModel(app.model.DeviceModel model) {
		return imageConverter.decode(model);
	}

	@Override
	public Uint8 mapMode(OperatingMode mode) {
		return sessionConverter.encode(mode);
	}
}
