/*
 * Converts between an EntryList of tagged values and a TypedKeyList, using one per-entry codec
 * supplied at construction. Decoding runs each tagged value through the entry codec, keeps the
 * entries it both matches and decodes, and counts the rest as omitted. Encoding passes every key
 * back through the same codec. Both directions carry the list's limit across unchanged. Failures
 * are wrapped in checked codec exceptions whose messages name the failing index.
 */
package app.tlv.codec;

import app.codec.BidiCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import wire.attributes.EntryList;
import wire.attributes.TypedKey;
import wire.attributes.TypedKeyList;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public final class EntryListCodec implements BidiCodec<TypedKeyList, EntryList>, CodecListWrapper {
	
	@Override
	public final TypedKeyList decode(final EntryList value) {
		return decodeEntries(value);
	}
	
	
	@Override
	public final EntryList encode(final TypedKeyList value) throws CodecException {
		return encodeEntries(value);
	}
	
	//----------------------------------------------------- Implementation ---
	
	/** Constructor */
	public EntryListCodec(final ValueCodec<TypedKey> entryCodec) {
		// The entry codec is required because every conversion in both directions goes through it.
		if (entryCodec == null)
			throw new IllegalArgumentException("'null' argument");
		
		this.entryCodec = entryCodec;
	}
	
	
	/**
	 * Only entries matched by the TLV codec are returned.
	 */
	@SneakyThrows
	private TypedKeyList decodeEntries(final EntryList eList) {
		// Lombok's SneakyThrows lets the checked CodecException thrown here leave decode, even
		// though decode declares no checked exceptions.
		if (eList == null)
			throw new IllegalArgumentException("'null' argument");
		
		try {
			// Overload resolution on the EntryList argument selects encodeEntries(EntryList), the
			// decoding loop. Runtime failures from it become CodecException, while its own
			// EncodingException passes through unchanged.
			return encodeEntries(eList);
		} catch (final RuntimeException exc) {
			throw new CodecException("internal decoding error", exc);
		}
	}
	
	
	/**
	 * Only entries matched by the TLV codec are returned.
	 */
	private TypedKeyList encodeEntries(final EntryList entryList) throws EncodingException {
		final TaggedValue[] rawEntries = entryList.getItems();
		final TypedKey[] items;
		int numOmitted = 0;
		
		if (rawEntries.length == 0) {
			items = new TypedKey[0];
		}
		else {
			numOmitted = 0;
			final List<TypedKey> entries = new ArrayList<TypedKey>(rawEntries.length);
			for (int i = 0; i < rawEntries.length; ++i) {
				try {
					final TaggedValue elem = rawEntries[i];
					// A null element raises IllegalArgumentException, which the catch below turns
					// into an EncodingException naming its index.
					if (elem == null) throw new IllegalArgumentException("'null' argument");
					
					TypedKey entry = null;
					// An element the codec does not match, or one that decodes to null, is counted
					// in numOmitted instead of being kept. For example, three elements with the
					// middle one unmatched give two items and numOmitted 1.
					if (entryCodec.matches(elem))
						entry = entryCodec.decode(elem);
					
					if (entry == null)
						++numOmitted;
					else
						entries.add(entry);
				} catch (final RuntimeException | CodecException exc) {
					throw new EncodingException("failed to decode entry"
							+ " at index: " + i
							+ " - " + exc.getMessage(),
							exc);
				}
			}
			
			items = entries.toArray(new TypedKey[entries.size()]);
		}
		
		// The source list's limit is copied to the result unchanged.
		return new TypedKeyList(items, numOmitted, entryList.getLimit());
	}
	
	
	/**
	 * Encodes keys in order, so output index i holds the encoding of input key i; any single
	 * failure aborts the whole list.
	 */
	private EntryList toEntryList(final TypedKeyList keyList) throws EncodingException {
		final TypedKey[] entries = keyList.getItems();
		
		final TaggedValue[] items = new TaggedValue[entries.length];
		for (int i = 0; i < entries.length; ++i) {
			try {
				items[i] = entryCodec.encode( entries[i] );
			} catch (final RuntimeException | CodecException exc) {
				throw new EncodingException("failed to encode entry"
						+ " at index: " + i
						+ " - " + exc.getMessage(),
						exc);
			}
		}
		
		return new EntryList(items, keyList.getLimit());
	}
	
	
	/**
	 * Rejects a null list, then turns runtime failures inside toEntryList into CodecException.
	 */
	private EntryList encodeEntries(final TypedKeyList keyList) throws CodecException {
		if (keyList == null)
			throw new IllegalArgumentException("'null' argument");
		
		try {
			return toEntryList(keyList);
		} catch (final RuntimeException exc) {
			throw new CodecException("internal encoding error", exc);
		}
	}
	
	
	protected final ValueCodec<TypedKey> entryCodec;
}
