/*
 * Creates a new session, or fails with SessionPreparationException when preparing it fails.
 */
package app.session2;

import app.session.error.SessionPreparationException;

public interface SessionFactory {
    Session createSession() throws SessionPreparationException;
}
