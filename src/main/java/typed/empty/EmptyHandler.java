package typed.empty;

import typed.TypedHandler;

/**
 * Declares no fields or methods beyond what TypedHandler requires.
 */
public final class EmptyHandler implements TypedHandler {

    public EmptyHandler() {
    }

}
