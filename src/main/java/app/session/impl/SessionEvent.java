/*
 * Immutable descriptor of one scanned device, built by the scan handler and handed to the session.
 * The constructor rejects a null image, model, name or status with IllegalArgumentException, while
 * the slot may be null. The getters return the stored references unchanged.
 */
package app.session.impl;

import core.reflect.ReflectiveValue;
import sdk.device.info.Blob;
import sdk.device.info.DeviceExtension;
import sdk.device.info.DeviceModel;
import sdk.device.info.DeviceStatus;
import sdk.error.DeviceDescriptor;

final class SessionEvent extends ReflectiveValue
implements DeviceDescriptor {

    /**
     * May be null; it is the only stored field the constructor does not check.
     */
    private final Integer sessionId;

    private final Blob image;

    private final DeviceModel device;

    private final String label;

    private final DeviceStatus network;

    SessionEvent(final long timestamp,
                 final Integer sessionId,
                 final Blob image,
                 final DeviceModel device,
                 final String label,
                 final DeviceStatus network,
                 final DeviceExtension dataProvider) {

        super();

        if (image == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (device == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // DEVICE NAME
        if (label == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (network == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // Fields are assigned only after every check passes, so a rejected call leaves no partly
        // built object.
        this.sessionId = sessionId;
        this.image = image;
        this.device = device;
        this.label = label;
        this.network = network;
    }

    @Override
    public final Blob getImage() {

        return this.image;
    }

    @Override
    public final DeviceModel getModel() {

        return this.device;
    }

    @Override
    public final Integer getSlot() {

        return this.sessionId;
    }

    @Override
    public final DeviceStatus getDeviceInfo() {

        return this.network;
    }

    /**
     * Never null, since the constructor rejects a null label; an unnamed device carries the empty
     * string the handler substitutes.
     */
    @Override
    public final String getName() {

        return this.label;
    }
}
