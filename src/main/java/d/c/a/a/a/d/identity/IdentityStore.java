package d.c.a.a.a.d.identity;

import app.storage.PreferenceStore;

/**
 * Manages the {@link Identity} creation, storing and loading.
 */
public interface IdentityStore {

    void generate() throws IdentityException;

    void saveTo(PreferenceStore store) throws IdentityException;

    /**
     * Loads the {@link Identity} from the provided store; throws if a value is
     * missing or invalid.
     */
    void loadFrom(PreferenceStore store) throws IdentityException;


    boolean hasIdentity();

    Identity getIdentity();

}
