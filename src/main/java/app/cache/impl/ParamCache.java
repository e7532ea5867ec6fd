package app.cache.impl;

import app.channel.api.Controller;
import app.channel.error.ProtocolException;
import app.channel.error.StatusException;
import client.task.base.BatchReadTask;
import client.task.error.TaskException;
import app.transport.error.ConfigurationException;
import wire.attributes.Attribute;
import wire.attributes.AttributeArray;
import wire.attributes.KeyedValue;
import wire.attributes.UInt16;
import wire.attributes.Value;
import app.wire.message.Opcode;
import param.error.AccessException;
import param.error.KeyException;
import param.error.MismatchException;
import param.error.ParameterException;
import param.error.RangeException;
import param.error.UnsetKeyException;
import param.error.ValueException;
import param.validate.ParameterValidator;
import param.validate.Validator;

import java.util.HashMap;
import java.util.Map;

/** Keeps parameters data (filled in at first init)
 */
public final class ParamCache implements Validator {
	/** Checks values against the parameter metadata before they are written.
	 */
	protected final ParameterValidator observers;
	/** Map from parameter key to its full attribute metadata/value.
	 * <p>
	 * Cache entries capture descriptive and current-state information for each parameter.
	 */
	protected final Map<UInt16,Attribute> entries;
	/** Map from parameter key to its numeric index on the remote side.
	 * <p>
	 * Used to fetch a single parameter by its index.
	 */
	protected final Map<UInt16,Integer> indices;
	/** Whether cache reads/writes should be attempted.
	 * <p>
	 * When false, cache accesses bypass existing entries and rely on wire interactions only.
	 */
	private boolean enabled;
	/** Shared communication session for parameter fetches and updates.
	 * <p>
	 * Used to issue index reads plus individual value writes on behalf of the cache.
	 */
	protected final Controller client;


	public ParamCache(final Controller session) {
		super();
		if (session == null)
			throw new IllegalArgumentException("'null' argument");
		this.observers = new ParameterValidator();
		this.entries = new HashMap<>();
		this.indices = new HashMap<>();
		this.enabled = true;
		this.client = session;
	}



	// internal operations
	/** Retrieve attribute by key and fill the index cache if needed
	 * @param key request parameter
	 * @return attribute, never {@code null} if invocation succeeded
	 * @throws KeyException key mismatch
	 * @throws ConfigurationException condition violated
	 */
	private Attribute fetch(final UInt16 key) throws KeyException, ConfigurationException {
		if (key == null)
			throw new IllegalArgumentException("'null' argument");
		// The index map is filled once from a full batch read. If that read returns no attributes,
		// the map stays empty and every later call repeats the batch read.
		if (indices.isEmpty()) {
			// retrieve information from remote side
			final BatchReadTask task = new BatchReadTask(this.client);
			final Attribute[] result;
			try {
				result = task.call();
			} catch (ProtocolException ex) {
				throw new ParameterException(key,ex);
			} catch (TaskException ex) {
				throw new MismatchException(key,ex);
			}
			// update cache
			indices.clear();
			entries.clear();
			// The position in the batch result becomes the remote index, so the third attribute
			// returned is later fetched with index 2.
			for (int i=0;i < result.length;i++) {
				final UInt16 k = result[i].getKey();
				indices.put(k,Integer.valueOf(i));
				entries.put(k,result[i]);
			}
		}
		// search request parameter
		Integer num = indices.get(key);
		if (num == null)
			throw new UnsetKeyException(key);
		final AttributeArray list;
		try {
			// Even when the batch already holds the attribute, one fresh read by index is always
			// made, so the returned attribute comes from the device.
			list = client.fetch(num.intValue(),1);
		} catch (ProtocolException ex) {
			throw new ParameterException(key,ex);
		}
		if (list.getCount() != 1)
			throw new UnsetKeyException(key);
		final Attribute attr = list.getFirstAttribute();
		// A different key at the stored index means the remote order no longer matches the index
		// map.
		if (!key.equals(attr.getKey()))
			throw new KeyException(key,"param index mismatch, clear cache and retry");
		return attr;
	}


	//======== interface class =========================================

	@Override
	public final Attribute readValue(final UInt16 key) throws KeyException, ConfigurationException {
		// While caching is on, a cached entry is returned without contacting the device.
		// Otherwise, including after reset, every read goes through fetch.
		return enabled ? (entries.get(key)!=null ? entries.get(key) : fetch(key)): fetch(key);
	}

	@Override
	public final void reset() {
		this.enabled = false;
	}

	@Override
	public final void writeValue(final KeyedValue keyed) throws KeyException, ConfigurationException {
		if (keyed == null)
			throw new IllegalArgumentException("'null' argument");
		final UInt16 key = keyed.getKey();
		final Value value = keyed.getValue();
		// Fresh metadata is needed before writing, both for the local check and as the base of the
		// updated cache entry.
		final Attribute attr = fetch(key);
		// test rules, if any
		observers.checkValue(attr,value);
		// test with remote device
		try {
			client.writeValue(keyed);
		} catch (StatusException ex) {
			final Opcode c = ex.getStatus();
			// Only three status codes get a dedicated exception; any other code becomes a
			// ParameterException.
			switch (c.getValue()) {
			case 2:
				throw new ValueException(key,ex);
			case 9:
				throw new RangeException(key,ex);
			case 89:
				throw new AccessException(key,ex);
			default:
				throw new ParameterException(key,ex);
			}
		} catch (ProtocolException ex) {
			throw new ParameterException(key,ex);
		}
		// test ok, write back to the cache and done
		if (enabled) {
			final Attribute.Builder builder = new Attribute.Builder(attr);
			builder.setCurrentValue(value);
			entries.put(key,builder.build());
		}
	}

}
