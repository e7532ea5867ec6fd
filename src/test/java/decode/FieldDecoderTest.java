/*
 * Feeds FieldDecoder arrays of UUID values and checks which decode methods find a result.
 */
package decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.model.DeviceModel;

import org.junit.Test;

/** A lock's advertised state words, picked out of its service UUIDs by prefix. */
public class FieldDecoderTest {
    private final FieldDecoder decoder = new FieldDecoder();

    @Test
    public void wordsAreFoundWhereverTheyStand() {
        // 0x1800 is no state word, and 0xE041 and 0xF002 follow it, so position in the array does
        // not matter.
        int[] uuids = {0x1800, 0xE041, 0xF002};
        assertEquals(DeviceModel.ARIES, decoder.decodeToken(uuids));
        assertNotNull(decoder.decodeRecord(uuids));
        assertNull(decoder.decodeEntity(uuids));
    }

    @Test
    public void absentOrUnknownWordsGiveNull() {
        assertNull(decoder.decodeToken(new int[] {0xF003}));
        assertNull(decoder.decodeRecord(new int[0]));
        // A null array also yields null instead of throwing.
        assertNull(decoder.decodeToken(null));
    }
}
