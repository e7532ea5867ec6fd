package platform.core.protocol.negotiation.client.monitor;

/**
 * Watches a secure channel's session.
 */
public final class SessionMonitor {
}
