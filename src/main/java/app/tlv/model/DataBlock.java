/*
 * Immutable holder of a template ID, a 16-bit block index and up to 200 bytes of data. The
 * constructor rejects nulls and out-of-range values, so every instance keeps those limits.
 */
package app.tlv.model;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

public final class DataBlock extends ReflectiveValue {

    private final TemplateId templateId;
    private final int blockIndex;

    private final Block data;

    public DataBlock(TemplateId templateId, int blockIdx, Block data) {
        if (templateId == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        // 0 to 65535 is the unsigned 16-bit range.
        if (!(blockIdx >= 0 && blockIdx <= 65535)) {
            throw new IllegalArgumentException("argument out of range (UINT16)");
        }
        if (data == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        // The limit of 200 bytes is inclusive; an empty block is allowed and shows as hasData()
        // returning false.
        if (data.length() > 200) {
            throw new IllegalArgumentException("data block too large: " + data.length());
        }
        this.templateId = templateId;
        this.blockIndex = blockIdx;
        this.data = data;
    }

    public final Block getData() {
        return data;
    }

    public final int getBlockIndex() {
        return blockIndex;
    }

    public final TemplateId getTemplateId() {
        return templateId;
    }

    public final boolean hasData() {
        return data.length() > 0;
    }
}
