/*
 * Holds the fixed parts of a call: the service and codec registries, the endpoint and an opaque
 * attachment. The constructor sets all of them once, without null checks, and each context also
 * gets a private TimeoutConfig. Timeout lookups are handed to that TimeoutConfig.
 */
package app.transport.context.impl;

import app.transport.context.CallContext;
import app.transport.context.ComponentRegistry;
import app.transport.context.ServiceRegistry;
import app.transport.context.TimeoutConfig;
import model.field.Latency;
import model.field.Provider;

public final class CallContextImpl implements CallContext {

    /**
     * Each context has its own TimeoutConfig with the default values, and nothing here changes
     * them, so getTimeout(NORMAL) returns 5000.
     */
    protected final TimeoutConfig timeouts = new TimeoutConfig();
    protected final ServiceRegistry serviceRegistry;
    protected final Provider endpoint;
    protected final ComponentRegistry components;
    protected Object attachment;

    public CallContextImpl(ServiceRegistry serviceRegistry, Provider endpoint,
                           ComponentRegistry components, Object attachment) {
        this.serviceRegistry = serviceRegistry;
        this.endpoint = endpoint;
        this.components = components;
        this.attachment = attachment;
    }

    @Override
    public final int getTimeout(Latency latency) {
        return timeouts.getTimeout(latency);
    }

    @Override
    public final ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }

    @Override
    public final ComponentRegistry getComponentRegistry() {
        return components;
    }

    @Override
    public final Provider getEndpoint() {
        return endpoint;
    }

    @Override
    public final Object getAttachment() {
        // ServiceChannelImpl.create requires this object to be a SessionComponents and rejects
        // anything else.
        return attachment;
    }
}
