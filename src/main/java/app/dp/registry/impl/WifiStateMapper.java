/*
 * Decodes state names into WifiState values through a fixed, unmodifiable table keyed by the exact
 * string. Lookup is case-sensitive, any unlisted name becomes UNKNOWN, and null input gives null.
 */
package app.dp.registry.impl;

import app.dp.model.EnumDecoder;
import sdk.device.wifi.WifiState;

import android.annotation.SuppressLint;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class WifiStateMapper implements EnumDecoder<String, WifiState> {

	private final Map<String, WifiState> stateNames;

	/**
	 * The annotation targets Android lint's sparse-array hint and has no effect at runtime.
	 */
	@SuppressLint("UseSparseArrays")
	WifiStateMapper() {
		Map<String, WifiState> stateNames = new HashMap<String, WifiState>(WifiState.values().length);

		// The name "4WAY_HANDSHAKE" differs from its constant FOUR_WAY_HANDSHAKE, so names cannot
		// be resolved with WifiState.valueOf and need this table.
		stateNames.put("4WAY_HANDSHAKE", WifiState.FOUR_WAY_HANDSHAKE);
		stateNames.put("ASSOCIATED", WifiState.ASSOCIATED);
		stateNames.put("ASSOCIATING", WifiState.ASSOCIATING);
		stateNames.put("AUTHENTICATING", WifiState.AUTHENTICATING);
		stateNames.put("COMPLETED", WifiState.COMPLETED);
		stateNames.put("DISCONNECTED", WifiState.DISCONNECTED);
		stateNames.put("GROUP_HANDSHAKE", WifiState.GROUP_HANDSHAKE);
		stateNames.put("INACTIVE", WifiState.INACTIVE);
		stateNames.put("SCANNING", WifiState.SCANNING);
		stateNames.put("UNKNOWN", WifiState.UNKNOWN);

		this.stateNames = Collections.unmodifiableMap(stateNames);
	}

	@Override
	public WifiState decode(String base) {
		if (base == null) {
			return null;
		}

		WifiState state = stateNames.get(base);

		// For example, "COMPLETED" maps to COMPLETED, but "completed" or "FOUR_WAY_HANDSHAKE" fall
		// back to UNKNOWN.
		return ((state != null) ? state : WifiState.UNKNOWN);
	}
}
