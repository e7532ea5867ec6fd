/*
 * Per-call view of the attachment, timeouts by latency class, service and codec registries, and
 * endpoint.
 */
package app.transport.context;

import model.field.Latency;
import model.field.Provider;

public interface CallContext {

    Object getAttachment();
    int getTimeout(Latency latency);
    ServiceRegistry getServiceRegistry();
    ComponentRegistry getComponentRegistry();
    Provider getEndpoint();
}
