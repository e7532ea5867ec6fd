package app.schema.codec;

import app.record.Level;
import app.record.RecordBatch;
import app.record.codec.LevelCodec;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.codec.tagged.schema.impl.TaggedValueCodecImpl;
import model.field.Latency;
import model.field.EmptyValue;
import model.field.Operation;
import model.field.StageFactoryComplete;
import model.field.TypeCodes;
import protocol.codec2.EntryListCodec;

/**
 * Each method returns a new StageFactory that pairs a type code, the NORMAL latency level, the
 * codec for the input type and the codec for the output type. New codec instances are made on
 * every call.
 */
public final class CodecRegistry2 extends FullCodecSet implements StageFactoryComplete {
    @Override
    public final Operation<TaggedValue, RecordBatch> elementToHandleStage() {
        return new StageFactory<>(
            TypeCodes.TYPE_66,
            Latency.NORMAL,
            new TaggedValueCodecImpl(),
            new EntryListCodec());
    }

    @Override
    public final Operation<EmptyValue, EmptyValue> itemToItemStageC() {
        // Both sides are EmptyValue, so both use the shared placeholderCodec instead of new
        // instances.
        return new StageFactory<>(
            TypeCodes.TYPE_70,
            Latency.NORMAL,
            CodecHolder.placeholderCodec,
            CodecHolder.placeholderCodec);
    }

    @Override
    public final Operation<TaggedValue, Level> elementToCodecStage() {
        return new StageFactory<>(
            TypeCodes.TYPE_64,
            Latency.NORMAL,
            new TaggedValueCodecImpl(),
            new LevelCodec());
    }

    @Override
    public final Operation<TaggedValue, EmptyValue> elementToItemStageC() {
        return new StageFactory<>(
            TypeCodes.TYPE_67,
            Latency.NORMAL,
            new TaggedValueCodecImpl(),
            CodecHolder.placeholderCodec);
    }

    @Override
    public final Operation<TaggedValue[], EmptyValue> elementsToItemStageC() {
        return new StageFactory<>(
            TypeCodes.TYPE_43,
            Latency.NORMAL,
            new ArrayCodecImpl(),
            CodecHolder.placeholderCodec);
    }

    @Override
    public final Operation<TaggedValue, Level> elementToCodecStageAlt() {
        // This uses the same codecs as elementToCodecStage, so only the type code TYPE_68 tells
        // the two stages apart.
        return new StageFactory<>(
            TypeCodes.TYPE_68,
            Latency.NORMAL,
            new TaggedValueCodecImpl(),
            new LevelCodec());
    }

    @Override
    public final Operation<TaggedValue, EmptyValue> elementToItemStageD() {
        return new StageFactory<>(
            TypeCodes.TYPE_65,
            Latency.NORMAL,
            new TaggedValueCodecImpl(),
            CodecHolder.placeholderCodec);
    }

    @Override
    public final Operation<EmptyValue, TaggedValue[]> itemToElementsStageAlt() {
        // An EmptyValue input is paired with an array output, the reverse of elementsToItemStageC.
        return new StageFactory<>(
            TypeCodes.TYPE_69,
            Latency.NORMAL,
            CodecHolder.placeholderCodec,
            new ArrayCodecImpl());
    }
}
