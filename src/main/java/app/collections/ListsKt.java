/*
 * Public entry point that hands single-element list creation to SingletonLists.
 */
package app.collections;

import java.util.List;

public final class ListsKt extends SingletonLists
{
	static public <T> List<T> singletonList(T element) 
	{
		return SingletonLists.singletonList(element);
    }
}
