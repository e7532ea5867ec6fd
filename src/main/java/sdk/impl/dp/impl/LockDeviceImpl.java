/*
 * Implements the SDK's lock-device entry point as a set of factories. Each getter returns a fresh
 * builder or helper, and only the setting builder uses the injected DpFactory, for its value
 * converter. The credential and filter builders keep values in mutable fields until build() turns
 * them into Store and Filter objects with final fields. One builder can therefore build several
 * results, each carrying the values set so far.
 */
package sdk.impl.dp.impl;

import app.device.mapping.impl.TemplateParser;
import app.dp.DpFactory;
import app.dp.convert.impl.DpValueFactory;
import sdk.device.LockDevice;
import sdk.device.credential.Credential;
import sdk.device.credential.CredentialFilter;
import sdk.device.credential.CredentialStore;
import sdk.device.info.BlobFactory;
import sdk.device.setting.SettingBuilder;

/**
 * The builders of the public API: lock addresses, settings, credential filters and stores.
 */
public final class LockDeviceImpl implements LockDevice {
  /**
   * Supplies the converter for getSettingBuilder(); the constructor rejects null so that call
   * cannot fail on a missing factory.
   */
  private final DpFactory factory;

  public LockDeviceImpl(DpFactory factory) {
    if (factory == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.factory = factory;
  }

  /**
   * The credential is null-checked once here and captured by the returned builder, so every Store
   * it builds shares that credential.
   */
  @Override
  public final CredentialStore.CredentialBuilder createBuilder(final Credential credential) {
    if (credential == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    return new CredentialStore.CredentialBuilder() {
      // Both stay null until set, so build() without addCredential or setLabel yields a Store
      // holding null there; a later call to either setter replaces the earlier value.
      private CredentialFilter filter;
      private String label;

      @Override
      public CredentialStore.CredentialBuilder addCredential(CredentialFilter value) {
        filter = value;
        return this;
      }

      @Override
      public CredentialStore.CredentialBuilder setLabel(String value) {
        label = value;
        return this;
      }

      @Override
      public CredentialStore build() {
        return new Store(credential, filter, label);
      }
    };
  }

  @Override
  public final CredentialFilter.FilterBuilder getOptionsBuilder() {
    return new Filter.Builder();
  }

  @Override
  public final BlobFactory getBlobFactory() {
    // A new TemplateParser is created on each call; no instance is cached here.
    return new TemplateParser();
  }

  @Override
  public final SettingBuilder getSettingBuilder() {
    return new DpValueFactory(factory.getDpConverter());
  }

  /**
   * Which credential kinds a command accepts.
   */
  public static final class Filter implements CredentialFilter {
    private final boolean rfid;
    private final boolean pin;
    private final boolean fingerprint;

    private Filter(boolean rfid, boolean pin, boolean fingerprint) {
      this.rfid = rfid;
      this.pin = pin;
      this.fingerprint = fingerprint;
    }

    /**
     * All three kinds default to false, so a builder with no setter called builds a filter that
     * allows none.
     */
    private static final class Builder implements CredentialFilter.FilterBuilder {
      private boolean rfid;
      private boolean pin;
      private boolean fingerprint;

      @Override
      public CredentialFilter.FilterBuilder setAllowRfid(boolean value) {
        rfid = value;
        return this;
      }

      @Override
      public CredentialFilter.FilterBuilder setAllowPin(boolean value) {
        pin = value;
        return this;
      }

      @Override
      public CredentialFilter.FilterBuilder setAllowFingerprint(boolean value) {
        fingerprint = value;
        return this;
      }

      @Override
      public CredentialFilter build() {
        return new Filter(rfid, pin, fingerprint);
      }
    }
  }

  /**
   * A credential with its filter and its label, the master password.
   */
  public static final class Store implements CredentialStore {
    private final Credential credential;
    private final CredentialFilter filter;
    private final String label;

    private Store(Credential credential, CredentialFilter filter, String label) {
      this.credential = credential;
      this.filter = filter;
      this.label = label;
    }

    @Override
    public Credential getCredential() {
      return credential;
    }

    public String getLabel() {
      return label;
    }
  }
}
