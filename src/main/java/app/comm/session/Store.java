/*
 * Declares an empty marker type, implemented by StoreImpl and required by SessionImpl's
 * constructor.
 */
package app.comm.session;

public interface Store {}
