/*
 * Acts as the queue that the connection writes notifications into. Each payload offered is decoded
 * to an Operand header, and its kind is mapped to a device event. The event goes to the current
 * listener on the executor when both exist. The read side always looks empty: poll and peek return
 * null, size returns zero and the iterator has no elements. SessionSource creates one of these for
 * each session and shares the listener reference with the session.
 */
package app.comm.session.impl;

import app.channel.slip.PayloadHolder;
import app.device.mapping.DomainMapper;
import app.wire.codec.NotificationHeaderCodec;
import protocol.section.Operand;
import sdk.device.info.DeviceEvent;
import sdk.model.StateListener;

import java.util.AbstractQueue;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Takes the lock's event notifications as they arrive and hands each device event to the state
 * listener on the session's executor. It keeps nothing queued.
 */
final class EventDispatcher extends AbstractQueue<PayloadHolder> {
    private final DomainMapper mapper;
    private final ExecutorService executor;
    /**
     * Read on every offer, so a listener that is stored or cleared later through the shared
     * reference applies to the next notification.
     */
    private final AtomicReference<StateListener> listener;
    private final NotificationHeaderCodec codec = new NotificationHeaderCodec();

    EventDispatcher(DomainMapper mapper, ExecutorService executor,
                    AtomicReference<StateListener> listener) {
        if (mapper == null || executor == null || listener == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.mapper = mapper;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public boolean offer(PayloadHolder holder) {
        if (holder == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        final DeviceEvent event;
        // An exception from decoding, from the cast to Operand or from the mapping drops the
        // payload, and offer still returns true, so the connection never sees a rejection.
        try {
            final Operand header = (Operand) codec.fromBuffer(holder.get());
            event = mapper.mapEvent(header.getKind());
        } catch (Exception malformed) {
            // A notification that does not decode carries no event.
            return true;
        }
        // Read once, so the task sends the event to the listener that was current when the payload
        // arrived, even if the reference changes before the task runs.
        final StateListener target = listener.get();
        // A null event means the kind maps to no device event, and a null listener means none is
        // set; either case drops the notification.
        if (event != null && target != null) {
            executor.execute(() -> target.onEvent(event));
        }
        // The payload is consumed here and never stored, so the answer is always true.
        return true;
    }

    @Override
    public PayloadHolder poll() {
        return null;
    }

    @Override
    public PayloadHolder peek() {
        return null;
    }

    @Override
    public Iterator<PayloadHolder> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
