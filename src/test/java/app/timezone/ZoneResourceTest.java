/*
 * Loads the shipped time-zone resource through XmlZoneSource and checks one encoded entry and an
 * unknown id.
 */
package app.timezone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import app.timezone.xml.XmlZoneSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The time-zone resource, loaded by its fixed id. */
@RunWith(RobolectricTestRunner.class)
public class ZoneResourceTest {
    @Test
    public void zonesLoadFromTheShippedResource() throws Exception {
        // The source is built from the Robolectric application context.
        XmlZoneSource zones = new XmlZoneSource(RuntimeEnvironment.getApplication());
        // Tag 1, length 4, +3600 s.
        assertArrayEquals(new byte[] {1, 4, 0, 0, 0x0E, 0x10},
            zones.getZone("Europe/Rome").getData().toArray());
        // An id absent from the resource yields null rather than an exception.
        assertNull(zones.getZone("Mars/Olympus_Mons"));
    }
}
