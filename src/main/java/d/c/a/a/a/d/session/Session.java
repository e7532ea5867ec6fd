package d.c.a.a.a.d.session;

/**
 * A session that is set up over a {@link Channel}.
 */
public interface Session {


}
