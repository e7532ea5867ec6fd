/*
 * Presents a queue of PayloadHolder entries as a queue of Block values: offer wraps each block
 * through a ByteChannelFactory, while peek, poll and the iterator unwrap entries with get. The
 * backing queue is the caller's own object, so entries added or removed there show here and the
 * reverse. AbstractQueue builds add, remove, element and clear on top of these methods.
 */
package app.kit.ble.core.impl.android.bluetooth.gatt.connection;

import app.ble.common.GattTransport;
import app.channel.slip.ChannelFactory;
import app.channel.slip.PayloadHolder;
import app.channel.slip.impl.ByteChannelFactory;
import app.tzdata.bytes.Block;
import app.timing.Clock;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public final class ConvertingQueue extends AbstractQueue<Block> {

    protected final AtomicReference<GattTransport> filterRef;
    protected final AtomicReference<GattTransport> callbackRef;

    protected final ChannelFactory converter;
    /**
     * Backing store owned by the caller; size, order and emptiness all come from it.
     */
    protected final Queue<PayloadHolder> queue;

    /**
     * All four arguments are required; the clock only feeds the ByteChannelFactory.
     */
    public ConvertingQueue(Queue<PayloadHolder> queue, Clock clock, AtomicReference<GattTransport> filterRef, AtomicReference<GattTransport> callbackRef) {
        super();

        if (clock == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        if (queue == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        if (filterRef == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        if (callbackRef == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        this.queue = queue;
        this.filterRef = filterRef;
        this.callbackRef = callbackRef;
        this.converter = new ByteChannelFactory(clock);
    }

    @Override
    public final boolean offer(Block data) {

        // Null blocks throw IllegalArgumentException; add from AbstractQueue reaches this check
        // too.
        if (data == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        ChannelFactory converter = this.converter;
        AtomicReference<GattTransport> callbackRef = this.callbackRef;
        callbackRef.get();
        AtomicReference<GattTransport> filterRef = this.filterRef;
        filterRef.get();

        PayloadHolder payload = converter.create(data);

        // The result is whatever the backing queue's offer returns, so a bounded queue can reject
        // the element with false, in which case AbstractQueue.add throws IllegalStateException.
        return this.queue.offer(payload);
    }

    @Override
    public final Iterator<Block> iterator() {

        // The iterator does not override remove, so removing through it uses the default that
        // throws UnsupportedOperationException.
        return new Iterator<Block>() {

            private final Iterator<PayloadHolder> delegate = ConvertingQueue.this.queue.iterator();

            @Override
            public final boolean hasNext() {

                return delegate.hasNext();
            }

            @Override
            public final Block next() {

                PayloadHolder result = delegate.next();

                // Null entries in the backing queue come out as null blocks.
                if (result == null) {

                    return null;
                }

                return result.get();
            }
        };
    }

    @Override
    public final Block peek() {

        PayloadHolder head = this.queue.peek();

        if (head == null) {

            return null;
        }

        return head.get();
    }

    @Override
    public final Block poll() {

        // A null head means the backing queue is empty, and null is returned as Queue.poll
        // requires.
        PayloadHolder head = this.queue.poll();

        if (head == null) {

            return null;
        }

        return head.get();
    }

    @Override
    public final int size() {

        return this.queue.size();
    }

}
