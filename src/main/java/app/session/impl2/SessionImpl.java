/*
 * Immutable holder that SessionFactoryImpl returns, pairing the opened base protocol state with
 * the protocol factory and key agreement settings it was built with. The constructor rejects a
 * null state or null settings and stores the factory as given. Each getter returns the stored
 * reference itself, without copying.
 */
package app.session.impl2;

import core.reflect.ReflectiveValue;
import app.protocol.ProtocolFactory;
import app.protocol.ProtocolState;
import app.session2.Session;
import app.protocol.KeyAgreementParams;

public final class SessionImpl extends ReflectiveValue implements Session {
    protected final ProtocolState state;
    protected final ProtocolFactory protocolFactory;
    protected final KeyAgreementParams settings;

    public SessionImpl(final ProtocolState state, final ProtocolFactory protocolFactory, final KeyAgreementParams settings) {
        if (state == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (settings == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        this.state = state;
        this.protocolFactory = protocolFactory;
        this.settings = settings;
    }

    @Override
    public final KeyAgreementParams getSettings() {
        return this.settings;
    }

    @Override
    public final ProtocolFactory getProtocolFactory() {
        return this.protocolFactory;
    }

    @Override
    public final ProtocolState getState() {
        return this.state;
    }
}
