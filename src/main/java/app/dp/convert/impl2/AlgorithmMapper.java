/*
 * Maps between tlv Level values and sdk FingerprintFormat in both directions. The constructor
 * fills one table by hand and derives the reverse table from it, so the two stay consistent as
 * long as each format appears once. Decoding falls back to UNKNOWN for unlisted levels, while
 * encoding returns null for formats with no entry, UNKNOWN among them. Null in either direction
 * gives null.
 */
package app.dp.convert.impl2;

import app.dp.model.EnumDecoder;
import app.dp.model.EnumEncoder;
import app.tlv.model.Level;
import sdk.device.fingerprint.FingerprintFormat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class AlgorithmMapper implements EnumEncoder<Level, FingerprintFormat>, EnumDecoder<Level, FingerprintFormat> {

	private final Map<FingerprintFormat, Level> algorithmToLegacy;
	private final Map<Level, FingerprintFormat> legacyToAlgorithm;

	AlgorithmMapper() {
		// The number of formats is only a capacity hint; five levels are listed below.
		Map<Level, FingerprintFormat> legacyToAlgorithm = new HashMap<Level, FingerprintFormat>(FingerprintFormat.values().length);

		legacyToAlgorithm.put(Level.LEVEL_3, FingerprintFormat.ANSI_378);
		legacyToAlgorithm.put(Level.LEVEL_1, FingerprintFormat.ISO_19794_2_500B);
		legacyToAlgorithm.put(Level.LEVEL_2, FingerprintFormat.ISO_19794_2_600B);
		legacyToAlgorithm.put(Level.LEVEL_4, FingerprintFormat.ISO_19794_2_VAR);
		legacyToAlgorithm.put(Level.LEVEL_0, FingerprintFormat.UNION);

		Map<FingerprintFormat, Level> algorithmToLegacy = new HashMap<FingerprintFormat, Level>(FingerprintFormat.values().length);

		// Inverting the entries means a format listed twice above would keep only one of its
		// levels in the reverse map, whichever HashMap iteration reaches last.
		for (Map.Entry<Level, FingerprintFormat> entry : legacyToAlgorithm.entrySet()) {
			algorithmToLegacy.put(entry.getValue(), entry.getKey());
		}

		this.algorithmToLegacy = Collections.unmodifiableMap(algorithmToLegacy);
		this.legacyToAlgorithm = Collections.unmodifiableMap(legacyToAlgorithm);
	}

	/**
	 * Gives the same result as decode and is the name ResultConverterImpl calls; for example,
	 * LEVEL_2 yields ISO_19794_2_600B and an unlisted level yields UNKNOWN.
	 */
	public FingerprintFormat toAlgorithm(Level level) {
		if (level == null) {
			return null;
		}

		FingerprintFormat format = legacyToAlgorithm.get(level);

		return (format != null) ? format : FingerprintFormat.UNKNOWN;
	}

	@Override
	public FingerprintFormat decode(Level base) {
		if (base == null) {
			return null;
		}

		FingerprintFormat format = legacyToAlgorithm.get(base);

		return (format != null) ? format : FingerprintFormat.UNKNOWN;
	}

	@Override
	public Level encode(FingerprintFormat value) {
		if (value == null) {
			return null;
		}

		// No default here: encoding UNKNOWN returns null because UNKNOWN is never a key.
		return algorithmToLegacy.get(value);
	}
}
