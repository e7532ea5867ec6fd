/*
 * Builds a slash-separated path from a required tweak id plus an optional user id and password,
 * which must be given together.
 */
package app.crypto;

public final class PathJoiner {
    public final static String join(String tweakId, String userId, String password) {
        if (tweakId.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        // If both are empty, the result is the tweak id alone, and giving only one of them throws.
        // Example: ("t", "u", "p") gives "t/u/p".
        if (userId.length() == 0 && password.length() == 0) {
            return tweakId;
        }

        if (userId.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        if (password.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        // all components are concatenated with /
        return tweakId + "/" + userId + "/" + password;
    }
}
