/*
 * Declares the record protocol's request stages. Each method returns an Operation whose type
 * arguments fix its input and output, with EmptyValue where a side carries nothing.
 */
package model.field;

import app.codec.tagged.TaggedValue;
import app.record.Level;
import app.record.RecordBatch;

/**
 * The request stages of the record protocol.
 */
public interface StageFactoryComplete {
  Operation<TaggedValue, RecordBatch> elementToHandleStage();

  Operation<EmptyValue, EmptyValue> itemToItemStageC();

  Operation<TaggedValue, Level> elementToCodecStage();

  Operation<TaggedValue, EmptyValue> elementToItemStageC();

  Operation<TaggedValue[], EmptyValue> elementsToItemStageC();

  Operation<TaggedValue, Level> elementToCodecStageAlt();

  Operation<TaggedValue, EmptyValue> elementToItemStageD();

  Operation<EmptyValue, TaggedValue[]> itemToElementsStageAlt();
}
