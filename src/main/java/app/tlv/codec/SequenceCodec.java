/*
 * Converts between an attribute array and an entry list by running each item through a single
 * entry codec. Decoding runs through decode, decodeNode and decodeEntries, keeping only entries
 * the codec matches and decodes to non-null and counting the rest. Encoding runs through encode,
 * encodeWrapped and encodeNode, encoding every attribute in order. The limit value is copied
 * across unchanged in both directions.
 */
package app.tlv.codec;

import app.codec.BidiCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import wire.attributes.Attribute;
import wire.attributes.AttributeArray;
import wire.attributes.EntryList;

import java.util.ArrayList;
import java.util.List;

public final class SequenceCodec implements BidiCodec<AttributeArray, EntryList>, CodecSequenceWrapper {

	/* codec to use for a single entry */
	protected final ValueCodec<Attribute> entryCodec;


	public SequenceCodec(ValueCodec<Attribute> entryCodec) {
		// checks
		if (entryCodec == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		this.entryCodec = entryCodec;
	}


	/**
	 * A null list surfaces as IllegalArgumentException, and runtime errors become CodecException;
	 * checked exceptions from decodeEntries are rethrown through sneakyThrow without a throws
	 * clause.
	 */
	private final AttributeArray decodeNode(EntryList node) {
		try {
			// checks
			if (node == null) {
				throw new IllegalArgumentException("'null' argument");
			}

			// decode
			try {
				return decodeEntries(node);
			} catch (RuntimeException rtx) {
				throw new CodecException("internal decoding error", rtx);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private final EntryList encodeNode(AttributeArray dataArray) throws EncodingException {
		// get entries
		Attribute[] entries = dataArray.getAttributes();

		// encode
		TaggedValue[] values = new TaggedValue[entries.length];
		// Any failure stops the whole encode and names the failing index, so no partial list is
		// returned.
		for (int i = 0; i < entries.length; i++) {
			try {
				values[i] = this.entryCodec.encode(entries[i]);
			} catch (RuntimeException | CodecException xIgnore) {
				throw new EncodingException("failed to encode entry at index: " + i + " - " + xIgnore.getMessage(), xIgnore);
			}
		}

		// create and return block
		EntryList ret = new EntryList(values, dataArray.getLimit());
		return ret;
	}


	private final AttributeArray decodeEntries(EntryList tlv) throws EncodingException {
		Attribute[] entries;
		int ignored;

		TaggedValue[] nodes = tlv.getItems();
		// An empty list yields an empty array with an ignored count of 0.
		if (nodes.length == 0) {
			// no entries
			ignored = 0;
			entries = new Attribute[0];
		} else {
			ignored = 0;
			// decode
			List<Attribute> es = new ArrayList<Attribute>(nodes.length);
			for (int i = 0; i < nodes.length; i++) {
				try {
					// get node
					TaggedValue curNode = nodes[i];
					// A null item is caught just below and reported with its index like any other
					// failure.
					if (curNode == null) {
						throw new IllegalArgumentException("'null' argument");
					}

					// decode
					Attribute curEntry = null;
					if (this.entryCodec.matches(curNode)) {
						curEntry = this.entryCodec.decode(curNode);
					}

					// add entry
					if (curEntry == null) {
						ignored += 1;
					} else {
						es.add(curEntry);
					}
				} catch (RuntimeException | CodecException xIgnore) {
					throw new EncodingException("failed to decode entry at index: " + i + " - " + xIgnore.getMessage(), xIgnore);
				}
			}

			// store
			entries = es.toArray(new Attribute[es.size()]);
		}

		// The ignored count exists only on the decoded side; encodeNode writes out just the stored
		// attributes and the limit.
		return new AttributeArray(entries, ignored, tlv.getLimit());
	}


	private final EntryList encodeWrapped(AttributeArray data) throws CodecException {
		// checks
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		// encode
		try {
			return encodeNode(data);
		} catch (RuntimeException rtx) {
			throw new CodecException("internal encoding error", rtx);
		}
	}

	@Override
	public final AttributeArray decode(EntryList value) {
		return decodeNode(value);
	}

	@Override
	public final EntryList encode(AttributeArray input) throws CodecException {
		return encodeWrapped(input);
	}

	/* rethrows checked exceptions without declaring them */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
