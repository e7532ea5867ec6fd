package d.c.a.a.a.d.session.impl;

import d.c.a.a.a.d.session.Channel;
import d.c.a.a.a.d.session.Session;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionImpl implements Session {

    public SessionImpl(final Channel channel) {
        Executors.newSingleThreadExecutor();
        new AtomicReference<Thread>(null);
    }

}
