/*
 * Builds sessions from two handshake engines that are created once, at construction. A
 * confirmation engine for the BASE suite uses the local key store, and a SAS engine uses the peer
 * key store and key policy; both read settings from the same connection config. The engines sit in
 * one map keyed by the version each reports, and a base context with the INITIAL session id wraps
 * the local keys. Each createSession opens a fresh base state from that shared context and wraps
 * the shared engine map in a new registry with SAS as default suite. It then returns them together
 * with the base engine's settings.
 */
package app.session.impl2;

import app.timing.Clock;
import app.protocol.CipherSuite;
import app.session.error.KeyLookupException;
import app.session.error.SessionPreparationException;
import app.crypto.keystore.KeyPairSpec;
import app.crypto.keystore.KeyStore;
import app.protocol.ProtocolContext;
import app.protocol.ProtocolEngine;
import app.protocol.ProtocolFactory;
import app.protocol.ProtocolState;
import app.tls.handshake.impl.AbstractHandshakeFactory;
import app.tls.handshake.impl.ConfirmationHandshakeFactory;
import app.tls.handshake.impl.HandshakeRegistryImpl;
import app.tls.handshake.impl.HandshakeResultImpl;
import app.tls.handshake.impl.HandshakeParametersImpl;
import app.tls.handshake.impl.SasHandshakeFactory;
import app.session2.Session;
import app.session2.SessionFactory;
import app.protocol.KeyAgreementParams;
import app.tls.handshake.impl.SettingsReader;
import app.frame.SessionId;
import app.frame.processing.ConnectionConfig;

import java.util.HashMap;
import java.util.Map;

public final class SessionFactoryImpl implements SessionFactory {
    /**
     * Suite passed as the default to each registry that createSession builds; it is set once, in
     * the static block.
     */
    private static final CipherSuite defaultSuite;

    static {
        defaultSuite = CipherSuite.SAS;
    }

    private final ProtocolContext baseContext;
    private final Map<CipherSuite, ProtocolEngine> engines;

    public SessionFactoryImpl(final ConnectionConfig config, final KeyStore localKeys, final KeyStore peerKeys, final KeyPairSpec keyPolicy, final Clock clock) {
        if (config == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (localKeys == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (peerKeys == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (keyPolicy == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (clock == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // Both engines share this one reader, so they see the same connection settings.
        final SettingsReader settingsReader = new SettingsReader(config);

        final CipherSuite baseVersion = CipherSuite.BASE;
        final ProtocolEngine baseEngine = new ConfirmationHandshakeFactory(baseVersion, settingsReader, localKeys, clock);

        final CipherSuite baseSettingsVersion = CipherSuite.BASE;
        clock.now();
        final HandshakeParametersImpl baseSettings = new HandshakeParametersImpl(baseSettingsVersion);

        final SessionId baseStatus = SessionId.INITIAL;

        this.baseContext = new HandshakeResultImpl(baseStatus, baseSettings, localKeys);

        final CipherSuite sasVersion = CipherSuite.SAS;
        final AbstractHandshakeFactory sasEngine = new SasHandshakeFactory(sasVersion, settingsReader, peerKeys, keyPolicy, clock);

        this.engines = new HashMap<>();
        // The map keys come from getVersion, so createSession finds the base engine only if
        // ConfirmationHandshakeFactory reports the BASE suite it was given.
        this.engines.put(baseEngine.getVersion(), baseEngine);
        this.engines.put(sasEngine.getVersion(), sasEngine);
    }

    @Override
    public final Session createSession() throws SessionPreparationException {
        final ProtocolEngine baseEngine = this.engines.get(CipherSuite.BASE);

        final ProtocolState baseState;

        // Unchecked failures and key-lookup failures are both rewrapped as
        // SessionPreparationException, with different messages. A SessionPreparationException
        // thrown by openState passes through unchanged.
        try {
            baseState = baseEngine.openState(this.baseContext);
        } catch (final RuntimeException ex) {
            throw new SessionPreparationException("failed to prepare base session (internal error)", ex);
        } catch (final KeyLookupException ex) {
            throw new SessionPreparationException("failed to prepare base session", ex);
        }

        final ProtocolFactory protocolFactory = new HandshakeRegistryImpl(defaultSuite, this.engines);

        final KeyAgreementParams settings = baseEngine.getSettings();

        return new SessionImpl(baseState, protocolFactory, settings);
    }
}
