/*
 * Throws IllegalArgumentException when the given argument is null and otherwise returns without
 * effect.
 */
package app.checks;

public class NullChecks
{
	public static void requireNonNullArgument(Object argument)
	{
		if (argument == null)
			throw new IllegalArgumentException("'null' argument");
	}
}
