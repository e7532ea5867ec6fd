/*
 * Assembles a Device from an SdkConfig in a fixed order: first the Bluetooth adapter, then time
 * zone data, the persisted identity and the firmware catalog, then the codec, transport,
 * dispatcher and session objects that share that adapter and the identity's key pair. Adapter
 * failures and I/O or runtime failures in the wiring become InitException with different messages.
 * The time zone and firmware helpers fall back to no-op objects instead of failing. The identity
 * helper restores from encrypted shared preferences, then from a debug-mode backup file, and
 * generates a new identity as the last resort.
 */
package sdk.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import app.kit.ble.core.impl.platform.AdapterProvider;
import app.gatt.CharacteristicProvider;
import app.ble.Adapter;
import d.c.c.a.a.error.AdapterUnavailableException;
import app.reply.codec.impl.ReplyDecoder;
import app.timing.MillisClock;
import sdk.api.Device;
import sdk.api.InitException;
import sdk.api.SdkConfig;
import sdk.device.credential.Credential;
import sdk.device.credential.CredentialSink;
import app.comm.session.Backend;
import app.comm.session.impl.CodecFactoryImpl;
import app.comm.session.impl.DispatcherImpl;
import app.comm.session.impl.SecureContextProvider;
import app.comm.session.impl.SessionSource;
import app.comm.session.impl.StoreImpl;
import app.dp.DpFactory;
import sdk.impl.dp.impl.DefaultDpFactory;
import sdk.impl.dp.impl.LockDeviceImpl;
import app.dp.registry.impl.DefaultRegistry;
import app.dp.registry.impl.ListenerRegistry;
import app.dp.value.DpValueConverter;
import app.firmware.model.FirmwareLookup;
import app.firmware.catalog.AssetFirmwareCatalog;
import app.firmware.catalog.EmptyFirmwareCatalog;
import d.c.a.a.a.d.identity.Credentials;
import d.c.a.a.a.d.identity.Identity;
import d.c.a.a.a.d.identity.IdentityException;
import d.c.a.a.a.d.identity.IdentityStore;
import d.c.a.a.a.d.identity.impl.IdentityManager;
import app.session.impl.SessionFactoryImpl;
import d.c.a.a.a.d.session.impl.SecureChannel;
import d.c.a.a.a.d.session.impl.SessionImpl;
import app.storage.PreferenceStore;
import app.storage.StorageException;
import app.storage.prefs.AesEncryptor;
import app.storage.prefs.BackupFile;
import app.storage.prefs.SharedPreferenceStore;
import app.timezone.TimeZoneSource;
import app.timezone.xml.NullZoneSource;
import app.timezone.xml.XmlZoneSource;

import java.io.IOException;
import java.security.GeneralSecurityException;

@SuppressWarnings("ALL")
public final class SdkFactory {

    public static Device create(final SdkConfig config) throws InitException {

        if (config == null){
            throw new IllegalArgumentException("'null' argument");
        }

        final Context context = config.getContext();

        Adapter btAdapter;

        try {

            // Resolved outside the try below, so a missing adapter is reported as a BT driver
            // failure rather than an i/o stack failure.
            btAdapter = AdapterProvider.getInstance(context)
                    .getAdapter().getAdapter();

        } catch (RuntimeException | AdapterUnavailableException e) {
            throw new InitException("Failed to initialize BT driver", e);
        }

        try {

            TimeZoneSource tzProvider = createTzProvider(context);

            IdentityStore identities = createIdentityManager(config);

            FirmwareLookup fwFiles = createFwFileManager(context);

            // createIdentityManager throws InitException when creating a new identity fails, so
            // reaching here means loading or generation completed.
            Identity record = identities.getIdentity();

            DpFactory dpFactory = new DefaultDpFactory();

            // The same key pair from this identity also goes into the SecureChannel below, so
            // transport and channel use one set of keys.
            Backend transport = new SecureContextProvider(btAdapter, record.getKeyPair());

            StoreImpl eventStore = new StoreImpl(btAdapter);

            CodecFactoryImpl codecFactory = new CodecFactoryImpl(
                    context, btAdapter, new MillisClock()
            );

            DpValueConverter vpFactory = dpFactory.getValueConverter();

            Credentials credentials = record.getCredentials();

            // The stored credentials split in two: the config becomes a Credential and the secrets
            // a CredentialSink, and both go with the session source into the dispatcher.
            Credential lockConfig = vpFactory.convertCredential(credentials.getConfig());
            CredentialSink session = vpFactory.convertSink(credentials.getSecrets());

            SessionSource scanSource = new SessionSource(credentials, eventStore, codecFactory, transport, dpFactory, tzProvider, fwFiles);

            DispatcherImpl dispatcher = new DispatcherImpl(
                    lockConfig, session, scanSource
            );

            LockDeviceImpl stub = new LockDeviceImpl(
                    dpFactory
            );

            DefaultRegistry links = new DefaultRegistry();
            ListenerRegistry linkListener = new ListenerRegistry();

            CharacteristicProvider provider = new CharacteristicProvider();
            // The schema registry comes from the same DpFactory as the value converter, and the
            // event sink from the transport, so scan listeners and converted values draw on one
            // DpFactory instance.
            SessionFactoryImpl schemaFactory = new SessionFactoryImpl(dpFactory.getSchemaRegistry(), transport.getEventSink(), links, provider);

            SecureChannel channel = new SecureChannel(links, record.getKeyPair(), btAdapter);

            SessionImpl transaction = new SessionImpl(channel);

            // The adapter passed here is the one resolved above, already shared by the transport,
            // event store, codec factory and channel.
            return new DeviceImpl(config, stub, btAdapter, schemaFactory, dispatcher, linkListener, transaction);

        } catch (IOException | RuntimeException e) {
            throw new InitException("Failed to initialize i/o stack", e);
        }
    }


    private static FirmwareLookup createFwFileManager(Context context) {

        try {

            ReplyDecoder decoder = new ReplyDecoder();
            // Any IOException or RuntimeException from building the decoder or the catalog yields
            // an EmptyFirmwareCatalog, so startup continues with an empty catalog.
            return new AssetFirmwareCatalog(context, decoder);

        } catch (IOException | RuntimeException e) {

            Log.w("ArgoSdkMgrFactory", "FAILED to initialize fwFile manager, using no-op fallback", e);

            return new EmptyFirmwareCatalog();
        }
    }

    private static IdentityStore createIdentityManager(final SdkConfig config) throws InitException {

        // Set only in debug mode; a null backup skips both the backup import and the final export
        // below.
        BackupFile backup = null;
        if (config.isDebugMode()){

            String namePostfix = config.getTag();
            String fileSource = config.getName();
            // The backup name is a fixed prefix, an underscore, the tag and ".json", so a tag
            // "demo" gives the prefix followed by "_demo.json".
            backup = new BackupFile(fileSource, "ISEO_PREFERENCES" + "_" + namePostfix + ".json");
        }

        final Context context = config.getContext();

        // The key input is ANDROID_ID followed by the tag, so two different tags on one device
        // give deriveKey different inputs.
        String androidId = Settings.Secure.getString(config.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        AesEncryptor prefsCrypto = null;

        try {
            // Unlike the later storage errors, a failure here aborts startup with InitException.
            prefsCrypto = new AesEncryptor(AesEncryptor.deriveKey(androidId + config.getTag()));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new InitException("Failed to init preferences crypto", e);
        }

        // Preferences are opened in private mode under the tag as their name, so each tag keeps
        // its own identity preferences.
        SharedPreferences prefs = context.getSharedPreferences(config.getTag(), Context.MODE_PRIVATE);
        PreferenceStore store = new SharedPreferenceStore(prefs, prefsCrypto);

        IdentityStore storage = new IdentityManager(config.isLogEnabled());

        try {
            // load returning false skips reading, and either exception is dropped, so hasIdentity
            // alone decides which of the steps below run.
            if (store.load()) {
                storage.loadFrom(store);
            }
        } catch (StorageException | IdentityException ignored) {
            // Falls back to the backup or a new identity below
        }

        // Backup restore runs only in debug mode and only when preferences gave no identity; a
        // restored identity is then saved back into preferences, ignoring a failed save.
        if(!storage.hasIdentity() && backup != null){
            try {

                store.importFromBackup(backup);
                storage.loadFrom(store);
            } catch (StorageException | IdentityException e) {
                e.getCause();
            }

            if(storage.hasIdentity()){

                try {
                    store.save();
                } catch (StorageException ignored) {
                }
            }
        }

        // Last resort: a new identity is generated, written into the store and saved, and a
        // failure here is the only storage error that aborts startup.
        if(!storage.hasIdentity()) {

            try {
                storage.generate();
                storage.saveTo(store);
                store.save();
            } catch (IdentityException | StorageException e) {
                throw new InitException("Failed to create NEW identity", e);
            }
        }

        // In debug mode the store is exported to the backup on each run that reaches here,
        // whichever path supplied the identity, and a failed export is ignored.
        if(backup != null) {

            try {
                store.exportToBackup(backup);
            } catch (StorageException e) {
            }
        }

        return storage;
    }

    /**
     * Creates <code>null</code>-tolerant {@link TimeZoneSource} implementation
     * @param context An Android context
     * @return Not <code>null</code>
     */
    private static TimeZoneSource createTzProvider(Context context) {

        TimeZoneSource tzProvider;

        try {

            // Any IOException or RuntimeException while constructing the XML source returns a
            // NullZoneSource, which is how the method keeps its non-null promise.
            tzProvider = new XmlZoneSource(context);

        } catch (IOException | RuntimeException e) {

            Log.w("ArgoSdkMgrFactory", "FAILED to initialize TZ data provider (XML), using no-op fallback", e);

            return new NullZoneSource();
        }

        return tzProvider;
    }
}
