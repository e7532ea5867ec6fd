package app.cache.impl;

import app.channel.api.SessionController;
import app.channel.error.ProtocolException;
import app.channel.error.StatusException;
import client.task.base.BaseTask;
import client.task.base.RecordFetchTask;
import client.task.error.TaskException;
import app.transport.error.ConfigurationException;
import wire.attributes.Attribute;
import wire.attributes.KeyedValue;
import wire.attributes.TypedKey;
import wire.attributes.UInt16;
import wire.attributes.Value;
import wire.attributes.ValueType;
import app.wire.message.Opcode;
import param.error.AccessException;
import param.error.MismatchException;
import param.error.ParameterException;
import param.error.RangeException;
import param.error.UnsetKeyException;
import param.error.ValueException;
import param.validate.ParameterValidator;
import param.validate.Validator;

import java.util.HashMap;
import java.util.Map;

/** Connects to the device and respectively updates parameters information
 */
public final class RemoteParamCache implements Validator {

	/** Checks values against the parameter metadata before they are written.
	 */
	protected final ParameterValidator observers;
	/** Cache of parameter value types keyed by parameter key.
	 * <p>
	 * Filled by a remote enumeration when first needed.
	 */
	protected final Map<UInt16,ValueType> infos;
	/** Cache of full attribute snapshots keyed by parameter key.
	 * <p>
	 * Used to avoid repeated remote reads when a key was already retrieved.
	 */
	protected final Map<UInt16,Attribute> entries;
	/** Controls whether results should be stored in the local cache.
	 * <p>
	 * When false, caching is disabled globally.
	 */
	private boolean enabled;
	/** Indicates whether cache misses should fail rather than fall back to device calls.
	 */
	private boolean strict;
	/** Shared communication session for parameter reads and updates.
	 */
	protected final SessionController client;


	public RemoteParamCache(final SessionController session) {
		super();
		if (session == null)
			throw new IllegalArgumentException("'null' argument");
		this.observers = new ParameterValidator();
		this.infos = new HashMap<>();
		this.entries = new HashMap<>();
		this.enabled = true;
		this.strict = false;
		this.client = session;
	}

	//======== internal operations ================================================

	/** Retrieve attribute by typed key from the remote side
	 * @param key request parameter
	 * @return attribute, never {@code null} if invocation succeeded
	 * @throws ParameterException connection failed ({@link ProtocolException})
	 * @throws UnsetKeyException invocation failed ({@link StatusException})
	 * @throws ConfigurationException condition violated
	 */
	private Attribute callRemote(final TypedKey key) throws ParameterException, UnsetKeyException, ConfigurationException {
		if (key == null)
			throw new IllegalArgumentException("'null' argument");
		try {
			return client.readValue(key);
		} catch (StatusException ex) {
			final Opcode c = ex.getStatus();
			// Only OPCODE_7 is reported as an unknown key. Every other status is a general
			// parameter failure.
			if (Opcode.OPCODE_7.equals(c)) {
				throw new UnsetKeyException(key.getKey());
			} else {
				throw new ParameterException(key.getKey(),ex);
			}
		} catch (ProtocolException ex) {
			throw new ParameterException(key.getKey(),ex);
		}
	}

	/** Lookup descriptor type information for the given parameter key.
	 * <p>
	 * If the local cache is empty, issue a remote enumeration to warm it.
	 *
	 * @param key parameter/descriptor identifier
	 * @return descriptor type associated with {@code key}, never {@code null} if found
	 * @throws ParameterException wire exchange failed ({@link ProtocolException})
	 * @throws UnsetKeyException key not present in cache and not returned by remote side
	 * @throws MismatchException remote enumeration failed ({@link TaskException})
	 * @throws ConfigurationException condition violated
	 */
	private ValueType lookupInfo(final UInt16 key) throws ParameterException, UnsetKeyException, MismatchException, ConfigurationException {
		if (key == null)
			throw new IllegalArgumentException("'null' argument");
		// The type map is filled once from a full record enumeration. An enumeration with no
		// records leaves it empty, so the next lookup enumerates again.
		if (infos.isEmpty()) {
			final BaseTask task1 = new RecordFetchTask(this.client);
			TypedKey[] record1;
			try {
				record1 = (TypedKey[])task1.call();
			} catch (ProtocolException ex) {
				throw new ParameterException(key,ex);
			} catch (TaskException ex) {
				throw new MismatchException(key,ex);
			}
			for (final TypedKey rst : record1) {
				infos.put(rst.getKey(), rst.getType());
			}
		}
		// typed request
		final ValueType type = infos.get(key);
		// A key absent from the enumeration is reported as unknown to the device, not as a
		// transport failure.
		if (type == null)
			throw new UnsetKeyException(key);
		return type;
	}

	//======== interface class ================================================

	@Override
	public final Attribute readValue(final UInt16 key) throws ParameterException, UnsetKeyException, MismatchException, ConfigurationException {
		// After reset the cache is bypassed: nothing is read from it and nothing new is stored in
		// it.
		Attribute attr = enabled ? entries.get(key) : null;
		// In strict mode a cache miss fails instead of falling back to the device. Strict mode
		// applies only while caching is enabled.
		if (strict && enabled && (attr == null))
			throw new UnsetKeyException(key);
		if (attr == null) {
			// The typed key needs the value type from the enumeration. A miss therefore costs one
			// enumeration on first use, plus one remote read.
			final ValueType type = lookupInfo(key);
			attr = callRemote(new TypedKey(type,key));
			if (enabled)
				// only if allowed
				entries.put(key,attr);
		}
		return attr;
	}

	@Override
	public final void reset() {
		this.enabled = false;
	}

	@Override
	public final void writeValue(final KeyedValue keyed) throws ParameterException, ValueException, UnsetKeyException, RangeException, AccessException, ConfigurationException {
		if (keyed == null)
			throw new IllegalArgumentException("'null' argument");
		final UInt16 key = keyed.getKey();
		final Value value = keyed.getValue();
		// The type for this read comes from the value being written, not from the type map, so
		// writing never triggers an enumeration.
		final Attribute attr = callRemote(new TypedKey(value.getType(),key));
		// test rules, if any
		observers.checkValue(attr,value);
		try {
			// test with remote device
			client.writeValue(keyed);
		} catch (StatusException ex) {
			final Opcode c = ex.getStatus();
			// This is the same status mapping as in ParamCache.writeValue: three codes get a
			// dedicated exception and the rest become a ParameterException.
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
		// test ok, write back to the cache
		if (enabled) {
			final Attribute.Builder builder = new Attribute.Builder(attr);
			builder.setCurrentValue(value);
			entries.put(key,builder.build());
		}
	}

}
