package d.c.a.a.a.d.identity;

public final class IdentityException extends Exception {

    public IdentityException(final String msg, final Throwable cause) {
        super(msg, cause);
    }

    public IdentityException(final String msg) {
        super(msg);
    }

}
