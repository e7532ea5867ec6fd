/*
 * Decodes a BitField into an sdk ErrorCode by looking up its count in a fixed table of three
 * codes. Null fields and unlisted counts both fall back to CMD_EC_GENERIC, so decode never returns
 * null.
 */
package app.dp.registry.impl;

import app.dp.model.EnumDecoder;
import bits.field.BitField;
import sdk.status.ErrorCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class ErrorCodeMapper implements EnumDecoder<BitField, ErrorCode> {

	private final Map<Integer, ErrorCode> errorCodes;

	ErrorCodeMapper() {
		Map<Integer, ErrorCode> errorCodes = new HashMap<Integer, ErrorCode>();

		errorCodes.put(10, ErrorCode.CMD_EC_AUTH_PERMISSION_DENIED);
		errorCodes.put(20, ErrorCode.CMD_EC_AUTH_PASSWORD_INVALID);
		errorCodes.put(30, ErrorCode.CMD_EC_AUTH_PASSWORD_CHANGE_REJECTED);

		this.errorCodes = Collections.unmodifiableMap(errorCodes);
	}

	@Override
	public ErrorCode decode(BitField base) {
		// For example, a count of 20 yields CMD_EC_AUTH_PASSWORD_INVALID, while 15 yields
		// CMD_EC_GENERIC.
		ErrorCode errorCode = ((base != null) ? errorCodes.get(base.getCount()) : null);

		return ((errorCode != null) ? errorCode : ErrorCode.CMD_EC_GENERIC);
	}
}
