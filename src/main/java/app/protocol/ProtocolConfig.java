package app.protocol;

import app.tzdata.bytes.Block;
import app.lib.secure.channel.core.tls.CipherSuite;

/**
 * The read and write key blocks together with the cipher suite they belong to.
 */
public interface ProtocolConfig {
    Block getReadKey();

    Block getWriteKey();

    CipherSuite getSuite();
}
