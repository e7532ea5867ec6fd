/*
 * Turns a queue of byte blocks into a channel that uses a SLIP decoder and encoder. The overridden
 * fill copies one block per call into the caller's buffer. Any tail that does not fit goes to an
 * overflow queue, which is drained before the main queue. Receiving and sending first require
 * isOpen, then delegate to the parent, passing the two library exceptions through and wrapping any
 * other IOException as IoWrapperException.
 */
package app.channel.queue;

import app.channel.slip.codec.impl.AbstractChannel;
import app.channel.slip.codec.impl.SlipDecoder;
import app.channel.slip.codec.impl.SlipEncoder;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.timing.TimeoutFactory;
import app.ble.Response;
import d.c.c.a.a.error.IoWrapperException;
import d.c.c.a.a.error.UnsupportedException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Пакетный канал.
 */
public abstract class QueuedFrameChannel extends AbstractChannel implements Response {

    /** Очередь блоков для чтения. */
    protected final Queue<Block> queue;

    /** Переполнение. */
    protected final Queue<Block> overflow
            = new ArrayDeque<Block>();

    /**
     * Конструктор.
     * @param queue очередь блоков для чтения.
     * @param timeoutFactory генератор таймаутов для клиента.
     */
    public QueuedFrameChannel(Queue<Block> queue, TimeoutFactory timeoutFactory) {
        super(new SlipDecoder(), new SlipEncoder(), timeoutFactory);
        if (queue == null) { throw new IllegalArgumentException("'null' argument"); }
        this.queue = queue;
    }

    /**
     * Тест состояния канала.
     * @return true - если канал подключен.
     */
    protected abstract boolean isOpen();

    @Override
    protected final int fill(byte[] buf) {
        // Overflow is read first so the rest of a split block comes out before any newer block,
        // which keeps the byte order.
        ByteSequenceView input = (overflow.isEmpty() ? queue : overflow).poll();
        // Returning 0 means no block is waiting in either queue.
        if (input == null) { return 0; }
        int inputLength = input.length();
        int outputLength = buf.length;
        // Example: a 10-byte block and a 4-byte buffer give 4 bytes now, and a 6-byte slice from
        // offset 4 goes into overflow. That slice is split again on the next call into 4 and then
        // 2.
        if (inputLength > outputLength) {
            // Не поместившийся остаток блока откладывается до следующего чтения.
            input.read(buf, outputLength);
            int offset = outputLength;
            int available = inputLength - offset;
            Block sliced = Block.of(input.slice(offset, available));
            overflow.add(sliced);
            // The reported count is capped at the buffer size, since only that many bytes were
            // copied.
            inputLength = outputLength;
        } else {
            // The whole block fits, so the count is the block length and may be smaller than the
            // buffer.
            input.read(buf);
        }
        return inputLength;
    }

    @Override
    public final Block receivePayload()
            throws UnsupportedException, IoWrapperException, InterruptedException {
        // A closed channel fails at once, before the parent reads anything.
        if (!isOpen()) { throw new UnsupportedException(); }
        try {
            return super.receivePayload();
        }
        catch (UnsupportedException | IoWrapperException cause) {
            throw cause;
        }
        catch (IOException cause) {
            throw new IoWrapperException(cause);
        }
    }

    @Override
    public final Block receive()
            throws UnsupportedException, IoWrapperException, InterruptedException {
        // Same path as receivePayload, so it has the same open check and the same exception
        // handling.
        return this.receivePayload();
    }

    @Override
    public final void send(Block payload)
            throws UnsupportedException, IoWrapperException {
        Block block = payload;
        // Sending on a closed channel fails before anything reaches the encoder.
        if (!isOpen()) { throw new UnsupportedException(); }
        try {
            super.send(block);
        }
        catch (UnsupportedException | IoWrapperException cause) {
            throw cause;
        }
        catch (IOException cause) {
            throw new IoWrapperException(cause);
        }
    }
}
