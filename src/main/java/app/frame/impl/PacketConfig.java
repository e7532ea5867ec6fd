/*
 * Takes a clock and rejects null, but keeps no reference to it.
 */
package app.frame.impl;

import app.timing.Clock;

public final class PacketConfig
{

    public PacketConfig(final Clock clock)
    {
        if(null == clock)
        {
            throw new IllegalArgumentException("'null' argument");
        }
    }
}
