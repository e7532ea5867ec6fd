/*
 * Checks that a suite id and a SuiteCodec belong together. Construction fails unless the codec
 * reports an equal id, and only the id is kept afterwards.
 */
package protocol.codec.ids;

import app.tzdata.DeepEquals;
import codec.value.UInt8Value;
import core.reflect.ReflectiveValue;
import protocol.source.SuiteCodec;

public final class SuiteIdBinding extends ReflectiveValue {

    private final UInt8Value suiteId;

    public SuiteIdBinding(final UInt8Value suiteId, final SuiteCodec suiteCodec) {
        super();
        if (suiteId == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (suiteCodec == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        // Example: ReducedSuiteImpl passes id 0, so a codec whose suiteId() does not compare equal
        // to it throws here.
        if (!DeepEquals.arrayEquals(suiteId, suiteCodec.suiteId())) {
            throw new IllegalArgumentException("class ID <-> ec Codec mismatch");
        }
        this.suiteId = suiteId;
    }

    public final UInt8Value getSuiteId() {
        return suiteId;
    }
}
