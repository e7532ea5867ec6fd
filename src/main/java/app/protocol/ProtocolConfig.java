/*
 * Exposes a read key, a write key and the cipher suite.
 */
package app.protocol;

import app.tzdata.bytes.Block;

public interface ProtocolConfig {
    Block getReadKey();

    Block getWriteKey();

    CipherSuite getSuite();
}
