package d.c.a.a.a.d.session;

/**
 * A connection on which a {@link Session} may be established.
 */
public interface Channel {

}
