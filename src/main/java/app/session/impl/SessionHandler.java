/*
 * Turns raw scan callbacks into device descriptors for a session. Each result passes a chain of
 * filters: a public address whose leading bytes match a fixed prefix, a connectable advertisement,
 * and advertised service UUIDs that decode into a device model and status. The first failure drops
 * the result silently. Decoding goes through FieldDecoder and conversion through DomainMapper,
 * whose runtime exceptions are turned into null and so also drop the result. Every session
 * callback is posted to the main thread.
 */
package app.session.impl;

import android.os.Handler;
import android.os.Looper;

import app.ble.ScanListener;
import app.ble.ScanResult2;
import app.ble.advertising.AdvertisingData;
import app.ble.common.AddressType;
import app.ble.common.TypedAddress;
import app.device.mapping.DomainMapper;
import app.model.DeviceSettings;
import app.model.ExtendedFlags;
import app.model.FlagSet;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import decode.FieldDecoder;
import sdk.device.info.Blob;
import sdk.device.info.DeviceExtension;
import sdk.device.info.DeviceModel;
import sdk.device.info.DeviceStatus;
import sdk.error.DeviceDescriptor;
import sdk.error.ScanSession;

final class SessionHandler implements ScanListener {

    /** OUI prefix of accepted device addresses. */
    private static final Block prefix = Block.of(new byte[] { 0x00, 0x15, 0x42 });

    /** Posts callbacks on the main thread. */
    private final Handler mainHandler;

    private final ScanSession listener;

    private final FieldDecoder resolver;

    private final DomainMapper resultFactory;

    SessionHandler(final ScanSession listener,
                   final DomainMapper factory,
                   final FieldDecoder resolver) {

        super();

        if (listener == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (resolver == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (factory == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        this.listener = listener;
        this.resolver = resolver;
        this.resultFactory = factory;

        // Bound to the main looper at construction, so posts run on the main thread in posting
        // order, whatever thread delivers the scan callbacks.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null for a non-public address, a prefix mismatch or a mapper failure; otherwise it
     * returns the mapped image.
     */
    private Blob toBlob(final TypedAddress result) {

        boolean valid = AddressType.PUBLIC.equals(result.getType());
        if (valid) {
            // network address of given device
            final ByteSequenceView view = result.getAddress().getBytes();

            // DEVICE ADDRESS PREFIX FILTER
            int i = 0;
            // Compares byte by byte and stops at the first difference; for example, an address
            // starting 00 15 43 stops with i at 2, fewer than the prefix's 3, so it is rejected.
            while (i < SessionHandler.prefix.length()) {

                final int v0 = view.get(i);
                final int v1 = SessionHandler.prefix.get(i);

                if (v0 != v1) {

                    // abort loop
                    break;
                }

                ++i;
            }

            // WHOLE PREFIX MATCHED ?
            valid = i == SessionHandler.prefix.length();
        }

        if (!valid) {

            return null;
        }

        Blob filter;
        try {
            filter = this.resultFactory.mapAddress(result.getAddress());
        }
        catch (final RuntimeException ex) {

            filter = null;
        }
        return filter;
    }

    /**
     * Both decodes run before the null check; only a missing settings record rejects the result,
     * while a null ExtendedFlags is passed to the mapper as is.
     */
    private DeviceStatus toNetworkInfo(final int[] uuids) {

        final DeviceSettings connection = this.resolver.decodeRecord(uuids);

        final ExtendedFlags extender = this.resolver.decodeSegment(uuids);

        if (connection == null) {

            return null;
        }

        DeviceStatus updateObject;
        try {
            // create update object using settings group
            updateObject = this.resultFactory.mapDeviceStatus(connection, extender);
        }
        catch (final RuntimeException ex) {

            updateObject = null;
        }

        return updateObject;
    }

    /**
     * Unlike the other converters, a null here does not drop the scan result; onResult passes it
     * on as an optional extension.
     */
    private DeviceExtension toLocationInfo(final int[] uuids) {

        final FlagSet entity = this.resolver.decodeEntity(uuids);

        if (entity == null) {
            return null;
        }

        DeviceExtension locationImmutable;
        try {
            locationImmutable = this.resultFactory.mapState(entity);
        }
        catch (final RuntimeException ex) {

            locationImmutable = null;
        }

        return locationImmutable;
    }

    /**
     * Returns the SDK DeviceModel mapped from the decoder's app model, or null when decoding
     * yields nothing or mapping throws.
     */
    private DeviceModel toBatteryInfo(final int[] uuids) {

        // decode device model from advertised service identifiers
        final app.model.DeviceModel encoded = this.resolver.decodeToken(uuids);

        if (encoded == null) {
            return null;
        }

        DeviceModel parameters;
        try {

            // BUILD DEVICE MODEL
            parameters = this.resultFactory.mapModel(encoded);
        }
        catch (final RuntimeException ex) {

            parameters = null;
        }
        return parameters;
    }

    @Override
    public final void onStart() {

        // The method reference binds the listener now and calls start later on the main thread.
        this.mainHandler.post(this.listener::start);
    }

    @Override
    public final void onResult(final ScanResult2 result) {

        // wrap device address in device descriptor
        final Blob image = this.toBlob(result.getAddress());
        if (image == null) {
            return;
        }

        final AdvertisingData advertisingData = result.getAdvertisement();

        // Non-connectable advertisements are ignored even when the address passed the filter.
        if (!advertisingData.isConnectable()) {

            return;
        }

        // get service identifiers advertised by given advertising
        // packet
        final int[] uuids = advertisingData.getServiceUuids();
        if (uuids == null) {

            return;
        }

        // decode device model
        final DeviceModel type = this.toBatteryInfo(uuids);
        // The model is checked before the status, so status decoding is skipped for results with
        // an unknown model.
        if (type == null) {

            return;
        }

        // decode operation settings
        final DeviceStatus settings = this.toNetworkInfo(uuids);
        if (settings == null) {

            return;
        }

        final String name;
        final String deviceName = advertisingData.getLocalName();
        // An empty string stands in for a missing local name because SessionEvent rejects a null
        // label.
        if (deviceName == null) {
            // device name not known
            name = "";
        }
        else {
            // device name is known
            name = deviceName;
        }

        // decode device extension
        final DeviceExtension location = this.toLocationInfo(uuids);

        // decode extended flags, result is not used
        this.resolver.decodeSegment(uuids);

        // create event object
        final DeviceDescriptor event = new SessionEvent(result.getTimestamp(),
                result.getRssi(), image, type, name, settings, location);

        // The event is built on the scan thread and only its delivery is posted, so the lambda
        // captures a finished, immutable descriptor.
        this.mainHandler.post(() -> this.listener.startWithRequest(event));

    }

    @Override
    public final void onStop() {

        // Posted like onStart, so stop runs after any results already queued.
        this.mainHandler.post(this.listener::stop);
    }
}
