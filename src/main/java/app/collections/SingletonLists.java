/*
 * Wraps Collections.singletonList and checks the result with Intrinsics.checkNotNull before
 * returning it.
 */
package app.collections;

import app.intrinsics.Intrinsics;

import java.util.List;

class SingletonLists 
{
	static public <T> List<T> singletonList(T element) 
	{
		List<T> collection = java.util.Collections.<T>singletonList(element);
		// A null result would throw IllegalStateException naming this expression.
		Intrinsics.checkNotNull(collection, "java.util.Collections.singletonList(element)");

		return collection;
    }
}
