/*
 * Null checks that throw IllegalStateException for null values or IllegalArgumentException for
 * null parameters. Before throwing, they trim the Intrinsics frames from the stack trace so that
 * it starts at the calling code.
 */
package app.intrinsics;

import java.util.Arrays;

public class Intrinsics 
{

	private Intrinsics() 
	{
	}

	private static <T extends Throwable> T sanitizeException(T throwable) 
	{
		return trimStackTrace(throwable, Intrinsics.class.getName());
	}

	// Drops every stack frame up to and including the last one of the given class.
	static <T extends Throwable> T trimStackTrace(T e, String className) 
	{
		StackTraceElement[] stackTrace = e.getStackTrace();
		int last = -1;
		int length = stackTrace.length;
		int i = 0;
		while(i < length) 
		{
			if(className.equals(stackTrace[i].getClassName())) 
			{
				last = i;
			}
			++i;
		}
		// Example: the trace [Intrinsics.throwParameterNotNull, Intrinsics.checkNotNullParameter,
		// Version.compareTo] gives last = 1, which keeps only Version.compareTo; with no match,
		// last stays -1 and all frames are kept.
		e.setStackTrace(Arrays.copyOfRange(stackTrace, last + 1, length));
		
		return e;
	}

	public static void checkNotNull(Object object, String message) 
	{
		if (object == null) 
		{
			Throwable exception =  new IllegalStateException(message + " must not be null");
			sanitizeException(exception);
			throw (IllegalStateException)exception;
		}
	}

	private static void throwParameterNotNull(String parameterName) 
	{
		// Under the usual frame order, index 3 skips Thread.getStackTrace, this method and
		// checkNotNullParameter, which names the method that passed the null.
		StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
		String className = stackTraceElement.getClassName();
		String methodName = stackTraceElement.getMethodName();
		
		Throwable exception =  new IllegalArgumentException("Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " +  parameterName);
		sanitizeException(exception );

		throw (IllegalArgumentException)exception;
	}

	public static void checkNotNullParameter(Object object, String parameterName) 
	{
		if (object == null) 
			throwParameterNotNull(parameterName);

	}

}
