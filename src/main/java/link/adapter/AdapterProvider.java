/*
 * Factories that say which resource types they accept and build adapters over those resources.
 */
package link.adapter;

import app.handle.Resource;
import d.c.c.a.a.error.UnsupportedException;
import session.config.SessionComponents;

public interface AdapterProvider<T> {

	boolean supports(Class<?> type);

	T create(SessionComponents config, Resource resource) throws UnsupportedException;
}
