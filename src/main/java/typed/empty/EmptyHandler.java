package typed.empty;

import typed.marker.Marker;

/**
 * Declares no fields or methods beyond what Marker requires.
 */
public final class EmptyHandler implements Marker {

    public EmptyHandler() {
    }

}
