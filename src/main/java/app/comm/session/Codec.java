/*
 * Declares an empty marker type, returned by CodecFactory and implemented by CodecImpl.
 */
package app.comm.session;

public interface Codec {}
