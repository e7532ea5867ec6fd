/*
 * Declares an empty marker type, implemented by SessionImpl in the impl package.
 */
package app.comm.session;

public interface Channel {}
