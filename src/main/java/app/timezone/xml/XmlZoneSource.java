/*
 * Loads time-zone data once, in the constructor, from an Android XML resource into a map keyed by
 * zone name, and answers lookups from that map. While the pull parser walks the document, a name
 * element inside each XMLTimeZone gives the key, and the hex text of an isytlvdata element is
 * decoded into a Block. Resource, parsing and decoding failures all reach the caller as
 * IOException.
 */
package app.timezone.xml;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import app.timezone.TimeZoneSource;
import app.tzdata.hex.HexCodec;
import app.tzdata.bytes.Block;
import app.value.ByteValue;
import sdk.core.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlZoneSource implements TimeZoneSource {
    private final static int resourceId = ResourceIds.argo_tzdata;

    /**
     * A later entry with the same name replaces an earlier one, because put overwrites.
     */
    private final Map<String, Block> zones;

    public XmlZoneSource(Context context) throws IOException {
        zones = new HashMap<>();

        loadZones(context);
        Collections.unmodifiableList(new ArrayList<>(zones.keySet()));
    }

    private void loadZones(Context context) throws IOException {
        if (context == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        XmlResourceParser parser;
        try {
            parser = context.getResources().getXml(resourceId);
        } catch (Resources.NotFoundException nope) {
            throw new IOException("argo_tzdata.xml not found - resID: " + resourceId, nope);
        }

        try {
            Block zoneBlock = null;
            String zoneName = null;
            // Each pass advances one event, and the first next() moves past the start of the
            // document.
            while (true) {
                if (parser.next() == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    final String tag = parser.getName();
                    if (tag.equalsIgnoreCase("XMLTimeZone")) {
                        zoneBlock = null;
                        zoneName = null;
                    } else if (tag.equalsIgnoreCase("name")) {
                        // This steps to the event after the start tag, which is expected to be the
                        // element's text, and reads it.
                        parser.next();
                        zoneName = parser.getText();
                    } else if (tag.equalsIgnoreCase("isytlvdata")) {
                        parser.next();

                        final String base16 = parser.getText();

                        try {
                            // Two hex characters make one byte, so length / 2 is the byte count;
                            // for example, "0A1B" gives 2 bytes.
                            final byte[] data = HexCodec.decode(base16, base16.length() / 2);
                            zoneBlock = Block.fromBytes(data);
                        } catch (RuntimeException re) {
                            throw new IOException("malformed tz data", re);
                        }
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG &&
                        parser.getName().equalsIgnoreCase("XMLTimeZone")) {
                    if (zoneName != null && zoneName.length() > 0 && zoneBlock != null) {
                        zones.put(zoneName, zoneBlock);
                    }

                    // every zone entry starts from a clean state
                    zoneBlock = null;
                    zoneName = null;
                }
            }
        } catch (RuntimeException re) {
            throw new IOException("internal xml parsing error", re);
        } catch (XmlPullParserException xppe) {
            throw new IOException("malformed xml", xppe);
        } finally {
            // The parser is closed on every path, failures included.
            parser.close();
        }
    }

    @Override
    public final ByteValue getZone(String zone) {
        if (zone == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (zone.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        // Unknown names give null rather than an exception, and each hit wraps the stored Block in
        // a new ByteValue.
        final Block block = zones.get(zone);
        if (block == null) {
            return null;
        }

        return new ByteValue(block);
    }
}
