package app.tls.handshake.impl;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.buffer.impl.ByteSourceBuffer;
import app.crypto.keystore.KeyStore;
import app.crypto.keystore.memory.MemoryKeyStore;
import app.frame.padding.PaddingSource;
import app.frame.SessionId;
import app.protocol.ProtocolConfig;
import app.protocol.ProtocolContext;
import app.protocol.ProtocolHandler;
import app.protocol.AlertRecord;
import app.protocol.HandshakeMessage;
import app.tls.handshake.error.HandshakeFailureException;
import app.tls.handshake.error.HandshakeStepException;
import app.tzdata.bytes.Block;
import app.timing.Clock;

/**
 * Default implementation for a protocol handler.
 */
public abstract class AbstractHandshaker implements ProtocolHandler {

	/**
	 * Index 0 and 1 are set by the first exchange, index 2 by the second; close() clears all
	 * three.
	 */
	protected final Block[] blocks = new Block[3];
	/**
	 * Shared reader that decryptPair points at peer data only for the length of one split.
	 */
	protected final DataBuffer cipher = new ByteSourceBuffer(Block.EMPTY);
	protected final int blockSize, dataLength;
	protected final DataWriter mac;
	protected final Clock clock;

	protected SessionId sessionId = null;

	protected int step = -1;
	protected Long startTime = null;

	/**
	 * Constructor using the specified parameters.
	 *
	 * @param blockSize size of a block in this instance
	 * @param clock clock used for time stamps
	 * @throws IllegalArgumentException if an argument is out of range or 'null'
	 */
	public AbstractHandshaker(final int blockSize, final Clock clock) {
		if (blockSize <= 0) {
			throw new IllegalArgumentException("argument out of range (>0)");
		}
		if (clock == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.blockSize = blockSize;
		// Every peer payload must be exactly two blocks long, e.g. blockSize 16 gives dataLength
		// 32.
		this.dataLength = blockSize * 2;
		this.clock = clock;
		// One writer sized for two blocks and reused by every computeMac call.
		this.mac = new ByteArrayWriter(dataLength);
	}

	/**
	 * Writes the specified blocks into the shared writer and returns the
	 * combined data.
	 *
	 * @param first first block
	 * @param second second block
	 * @return combined data of the specified blocks
	 */
	private Block computeMac(final Block first, final Block second) {
		// The writer is shared, so without the reset bytes from an earlier call would precede this
		// output.
		mac.reset();
		mac.writeBuffer(first);
		mac.writeBuffer(second);
		// The result is the plain concatenation, first then second.
		return mac.toByteString();
	}

	/**
	 * Splits the specified peer data into a pair of blocks.
	 *
	 * @param data data to split
	 * @return pair of blocks
	 */
	private Block[] decryptPair(final Block data) {
		cipher.setBuffer(data);
		// Callers check data.length() == dataLength first, so both reads of blockSize bytes
		// succeed.
		final Block first = cipher.readByteString(blockSize);
		final Block second = cipher.readByteString(blockSize);
		// Detaches the peer data so the shared reader does not keep it between calls.
		cipher.setBuffer(Block.EMPTY);
		return new Block[] { first, second };
	}

	/**
	 * Returns a formatted value for the first challenge of the implemented
	 * protocol. This method generates and stores the required data for the
	 * given session.
	 *
	 * @param data protocol payload to verify
	 * @return formatted response
	 * @throws HandshakeFailureException if the specified data is invalid
	 */
	protected abstract Block computeStep0(final Block data)
			throws HandshakeFailureException;

	@Override
	public final HandshakeMessage handleMessage(final HandshakeMessage data)
			throws HandshakeFailureException {
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		// The first message after getAlert() adopts the peer's session ID; its step number is not
		// compared.
		if (sessionId == null) {
			if (this.step != 1) {
				throw new IllegalStateException("not initialized yet");
			}
			this.sessionId = data.getSessionId();
		} else if (!this.sessionId.equals(data.getSessionId())) {
			throw new IllegalArgumentException("invalid session ID - "
					+ "exp: " + this.sessionId + "; got: "
					+ data.getSessionId());
		} else if (this.step != data.getStep()) {
			throw new IllegalArgumentException("invalid step - exp: "
					+ this.step + "; got: " + data.getStep());
		}
		Block result = null;
		HandshakeMessage temp = null;
		try {
			final Block message = data.getPayload();
			// Example: getAlert() leaves step 1; a message runs computeStep1, the reply carries
			// step 2 and step becomes 3; the next message must carry step 3, runs processStep3 and
			// leaves step 4 with no reply.
			switch (this.step) {
			case 0:
				result = computeStep0(message);
				break;
			case 1:
				result = computeStep1(message);
				break;
			case 2:
				result = computeStep2(message);
				break;
			case 3:
				processStep3(message);
				break;
			default:
				throw new IllegalStateException("invalid step index: "
						+ this.step);
			}
			this.step++;
			if (result != null) {
				temp = new HandshakeMessage(this.sessionId, this.step, result);
				this.step++;
			}
			// Only the move to step 4 may end without a reply; step has already advanced when this
			// throws.
			if ((temp == null) && (this.step < 4)) {
				throw new IllegalStateException("failed to create step data: "
						+ this.step);
			}
		} catch (final RuntimeException cause) {
			throw new HandshakeFailureException("internal processing error",
					cause);
		}
		// Updated only after a message was processed without error.
		this.startTime = clock.now();
		return temp;
	}

	@Override
	public void close() {
		// Returns to the state before getAlert(), so handleMessage rejects messages until
		// getAlert() runs again.
		this.startTime = null;
		this.sessionId = null;
		this.step = -1;
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = null;
		}

	}

	/**
	 * Initializes a handshake data store using the handshake state of this
	 * instance.
	 *
	 * @param data data structure to initialize
	 * @throws HandshakeStepException if the requested data cannot be derived
	 */
	protected abstract void processHandshakeData(final KeyStore data)
			throws HandshakeStepException;

	/**
	 * Returns a formatted value for the second challenge of the implemented
	 * protocol. This method generates and stores the required data for the
	 * given session.
	 *
	 * @param data protocol payload to verify
	 * @return formatted response
	 * @throws HandshakeFailureException if the specified data is invalid
	 */
	protected abstract Block computeStep1(final Block data)
			throws HandshakeFailureException;

	@Override
	public final AlertRecord getAlert() {
		// Only valid before a session ID is adopted; after a finished handshake close() must run
		// first.
		if (this.sessionId != null) {
			throw new IllegalStateException("pending handshake: "
					+ this.sessionId);
		}
		this.sessionId = null;
		// Step 1 is the only step at which handleMessage accepts a message without a session ID.
		this.step = 1;
		this.startTime = clock.now();
		final Block temp = computeInitialData();
		// Null initial data yields a record without payload.
		if (temp == null) {
			return new AlertRecord(getCipherSuite());
		}
		return new AlertRecord(getCipherSuite(), temp);
	}

	/**
	 * Returns a formatted value for the third challenge of the implemented
	 * protocol. This method generates and stores the required data for the
	 * given session.
	 *
	 * @param data protocol payload to verify
	 * @return formatted response
	 * @throws HandshakeFailureException if the specified data is invalid
	 */
	protected abstract Block computeStep2(final Block data)
			throws HandshakeFailureException;

	/**
	 * Checks the specified data. This method is called for the final phase of
	 * the handshake protocol.
	 *
	 * @param data data to check
	 * @throws HandshakeFailureException if the specified data is invalid
	 */
	protected abstract void processStep3(final Block data)
			throws HandshakeFailureException;

	@Override
	public final boolean isClosed() {
		// True only after processStep3 succeeded; close() makes it false again.
		return (this.sessionId != null) && (this.step >= 4);
	}

	@Override
	public final ProtocolContext getContext() throws HandshakeStepException {
		if (!isClosed()) {
			throw new IllegalStateException("incomplete handshake");
		}
		// Each call builds a fresh key store and result object.
		final ProtocolConfig params = createHandshakeParameters();
		final KeyStore data = new MemoryKeyStore();
		processHandshakeData(data);
		return new HandshakeResultImpl(this.sessionId, params, data);
	}

	/**
	 * Initializes the blocks of this instance using the encoded data stored at
	 * the specified location.
	 *
	 * @param data encoded handshake data
	 * @throws IllegalArgumentException if the specified block is invalid
	 */
	protected final void loadPeerBlocks(final Block data) {
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if (this.dataLength != data.length()) {
			throw new IllegalArgumentException("invalid data length - exp: "
					+ this.dataLength + "; got: " + data.length());
		}
		// Both halves come from the peer; blocks[2] is left unchanged.
		final Block[] temp = decryptPair(data);
		this.blocks[0] = temp[0];
		this.blocks[1] = temp[1];
	}

	/**
	 * Initializes the blocks of this instance by using the data source provided
	 * by {@link #createBlockSource()}.
	 *
	 * @return encoded data of initialized blocks
	 */
	protected final Block generateFirstMac() {
		final PaddingSource gen = createBlockSource();
		// Both blocks come from the same source, block 0 first; the output is block 0 followed by
		// block 1.
		this.blocks[0] = gen.generate(blockSize);
		this.blocks[1] = gen.generate(blockSize);
		return computeMac(this.blocks[0], this.blocks[1]);
	}

	/**
	 * Verifies specified peer data using the currently stored handshake blocks.
	 *
	 * @param data requested data to authenticate
	 * @throws IllegalArgumentException if the specified is invalid
	 * @throws HandshakeFailureException if the specified data does not match
	 */
	protected final void verifyFirstResponse(final Block data)
			throws HandshakeFailureException {
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if (this.blocks[0] == null) {
			throw new IllegalStateException("internal step error");
		} else if (this.dataLength != data.length()) {
			throw new IllegalArgumentException("invalid data length - exp: "
					+ this.dataLength + "; got: " + data.length());
		}
		// The reply must be new block followed by our block 0; with blockSize 16, bytes 16 to 31
		// are compared and bytes 0 to 15 become blocks[2].
		final Block[] temp = decryptPair(data);
		if (!this.blocks[0].equals(temp[1])) {
			throw new HandshakeFailureException("block 0 mismatch");
		}
		this.blocks[2] = temp[0];
	}

	/**
	 * Initializes the blocks of this instance by using the data source provided
	 * by {@link #createBlockSource()}.
	 *
	 * @return encoded data of initialized blocks
	 */
	protected final Block generateSecondMac() {
		if (this.blocks[0] == null) {
			throw new IllegalStateException("internal step error");
		}
		final PaddingSource gen = createBlockSource();
		this.blocks[2] = gen.generate(blockSize);
		// Output is new block 2 followed by block 0, the layout verifyFirstResponse expects.
		return computeMac(this.blocks[2], this.blocks[0]);
	}

	/**
	 * Verifies specified peer data using the currently stored handshake blocks.
	 *
	 * @param data requested data to authenticate
	 * @throws IllegalArgumentException if the specified is invalid
	 * @throws HandshakeFailureException if the specified data does not match
	 */
	protected final void verifySecondResponse(final Block data)
			throws HandshakeFailureException {
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if ((this.blocks[0] == null) || (this.blocks[2] == null)) {
			throw new IllegalStateException("internal step error");
		} else if (this.dataLength != data.length()) {
			throw new IllegalArgumentException("invalid data length - exp: "
					+ this.dataLength + "; got: " + data.length());
		}
		// Expects block 0 followed by block 2, the layout computeFinalMac produces.
		final Block[] temp = decryptPair(data);
		if (!this.blocks[0].equals(temp[0])) {
			throw new HandshakeFailureException("block 0 mismatch");
		}
		if (!this.blocks[2].equals(temp[1])) {
			throw new HandshakeFailureException("block 2 mismatch");
		}
	}

	/**
	 * Returns the combined data of the first and third stored blocks.
	 *
	 * @return encoded data of the stored blocks
	 */
	protected final Block computeFinalMac() {
		if ((this.blocks[0] == null) || (this.blocks[2] == null)) {
			throw new IllegalStateException("internal step error");
		}
		// Output is block 0 followed by block 2, the layout verifySecondResponse checks.
		return computeMac(this.blocks[0], this.blocks[2]);
	}

	/**
	 * Returns a formatted value for the initial challenge of the implemented
	 * protocol.
	 *
	 * @return protocol payload to verify, or 'null'
	 */
	protected abstract Block computeInitialData();

	/**
	 * Returns the time stamp of the last handshake message.
	 *
	 * @return time of latest message
	 * @throws IllegalStateException if this instance has not been initialized
	 */
	public final long getStartTime() {
		// Set by getAlert() and each successful handleMessage, cleared by close().
		final Long temp = this.startTime;
		if (temp == null) {
			throw new IllegalStateException("not initialized");
		}
		return temp;
	}

	/**
	 * Returns the source used to generate new handshake blocks.
	 *
	 * @return block source to use
	 */
	protected abstract PaddingSource createBlockSource();

	/**
	 * Returns the configuration generated by this handshake instance.
	 *
	 * @return formatted handshake parameters
	 */
	protected abstract ProtocolConfig createHandshakeParameters();

}
