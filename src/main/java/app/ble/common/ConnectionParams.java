/*
 * Connection settings that only the nested builder can create. The builder writes into a private
 * scratch instance, and build copies those fields into a fresh one. Defaults are a timeout of
 * 20000, auto-connect off, ServiceSet.DEFAULT, no event queue, MTU 23, service discovery on, and
 * LE_1M as the only preferred PHY. build requires an address and a non-empty PHY set.
 */
package app.ble.common;

import app.channel.slip.PayloadHolder;
import app.tzdata.Preconditions;
import core.reflect.ReflectiveValue;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Queue;
import java.util.Set;

public final class ConnectionParams extends ReflectiveValue {
    private ConnectionParams() {
    }

    public final Set<Phy> getPreferredPhysView() {
        return preferredPhysView;
    }

    /**
     * True only when the preferred set is exactly {LE_1M}. The default set gives true; {LE_1M,
     * LE_2M} would give false.
     */
    public final boolean isLe1mOnly() {
        return this.preferredPhysView.size() == 1 && this.preferredPhysView.contains(Phy.LE_1M);
    }

    public final int getConnectionTimeout() {
        return connectionTimeout;
    }

    public final TypedAddress getAddress() {
        return address;
    }

    public final boolean isAutoConnect() {
        return autoConnect;
    }

    public final ServiceSet getServiceFilter() {
        return serviceFilter;
    }

    public final Queue<PayloadHolder> getEventQueue() {
        return eventQueue;
    }

    private int connectionTimeout = 20000;

    private TypedAddress address;

    private boolean autoConnect = false;

    private ServiceSet serviceFilter = ServiceSet.DEFAULT;

    /**
     * Null unless setEventQueue is called. Only the reference is assigned, so the caller and every
     * params object built from that builder share the same queue object.
     */
    private Queue<PayloadHolder> eventQueue = null;

    public final int getMtu() {
        return mtu;
    }

    public final boolean isDiscoverServices() {
        return discoverServices;
    }

    private int mtu = 23;

    private boolean discoverServices = true;

    /**
     * Each instance owns its own EnumSet. preferredPhysView is a read-only live view of it, so the
     * view reflects the clear and addAll done in build.
     */
    private final EnumSet<Phy> preferredPhys = EnumSet.of(PhyConstants.DEFAULT_PHY);

    private final Set<Phy> preferredPhysView = Collections.unmodifiableSet(this.preferredPhys);

    public static final Phy DEFAULT_PHY = PhyConstants.DEFAULT_PHY;

    public static final class ConnectionParamsBuilder {
        public ConnectionParamsBuilder setConnectionTimeout(final int value) {
            // Zero is accepted; only negative timeouts are rejected.
            if (!(value >= 0)) {
                throw new IllegalArgumentException("argument out of range (>=0)");
            }

            this.params.connectionTimeout = value;

            return this;
        }

        public ConnectionParamsBuilder setAddress(final TypedAddress address) {
            this.params.address = address;
            return this;
        }

        public ConnectionParamsBuilder setEventQueue(final Queue<PayloadHolder> eventQueue) {
            this.params.eventQueue = eventQueue;
            return this;
        }

        /**
         * Validation comes before any copying. build throws IllegalStateException until setAddress
         * has been given a non-null address. Each call returns a new instance.
         */
        public ConnectionParams build() {
            if (this.params.address == null) {
                throw new IllegalStateException("address not set");
            }

            if (this.params.preferredPhys.isEmpty()) {
                throw new IllegalStateException("no preferred PHY selected");
            }

            final ConnectionParams result = new ConnectionParams();

            if (this.params == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            result.address = this.params.address;
            result.connectionTimeout = this.params.connectionTimeout;
            result.autoConnect = this.params.autoConnect;
            result.serviceFilter = this.params.serviceFilter;
            result.eventQueue = this.params.eventQueue;
            result.mtu = this.params.mtu;
            result.discoverServices = this.params.discoverServices;

            // Clears the new instance's default {LE_1M} first, so the result holds exactly the
            // builder's set rather than a union with the default.
            result.preferredPhys.clear();
            result.preferredPhys.addAll(this.params.preferredPhysView);

            return result;
        }

        public ConnectionParamsBuilder enableAutoConnect() {
            this.params.autoConnect = true;
            return this;
        }

        public ConnectionParamsBuilder setMtu(final int mtu) {
            // Passes the bounds 23 and 65535 to Preconditions.checkRange before storing; the
            // default of 23 sits at the lower bound.
            Preconditions.checkRange(mtu, 23, 65535);
            this.params.mtu = mtu;
            return this;
        }

        /**
         * Scratch instance that the setters write into. build copies from it and returns a
         * different object, so this one is never handed out.
         */
        private final ConnectionParams params = new ConnectionParams();
    }
}
