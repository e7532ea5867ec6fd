/*
 * Checks that BatchReadTask reads a device's parameters page by page from a stub Controller whose
 * fetch serves slices of a fixed attribute array. It also checks that the task fails when the
 * device holds fewer parameters than it announces.
 */
package client.task.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.channel.api.Controller;
import app.wire.model.Uint8;
import client.task.error.TaskException;
import protocol.tag.Label;
import wire.attributes.Attribute;
import wire.attributes.AttributeArray;
import wire.attributes.KeyedValue;
import wire.attributes.UInt16;
import wire.attributes.UInt8;
import wire.attributes.UInt8Flags;
import wire.attributes.Value;

import java.util.Arrays;

import org.junit.Test;

/** Reading every parameter page by page until the count the device announces. */
public class PagingTest {
    private static Attribute attribute(int key) {
        // The stub attributes differ only in key; group, flags and current value are the same for
        // all.
        return new Attribute.Builder().setKey(new UInt16(key)).setGroup(new UInt8(0))
            .setFlags(new UInt8Flags(1)).setCurrentValue(Value.ofBooleanAlt(false)).build();
    }

    /** A device with {@code total} parameters that announces {@code announced}. */
    private static Controller device(int total, int announced) {
        Attribute[] all = new Attribute[total];
        for (int i = 0; i < total; i++) {
            // Keys run from 300 upward, so the last of 20 is 319.
            all[i] = attribute(300 + i);
        }
        return new Controller() {
            @Override
            public AttributeArray fetch(int index, int count) {
                // Both bounds are clamped to total, so a request past the end returns an empty
                // page while the announced count is reported unchanged.
                Attribute[] page = Arrays.copyOfRange(all, Math.min(index, total), Math.min(index + count, total));
                return new AttributeArray(page, page.length, announced);
            }

            @Override
            public void login(Label password) {
            }

            @Override
            public void writeValue(KeyedValue value) {
            }

            @Override
            public void openDoor(Uint8 mode) {
            }
        };
    }

    @Test
    public void readsAllPagesUpToTheAnnouncedCount() throws Exception {
        Attribute[] read = new BatchReadTask(device(20, 20)).call();
        assertEquals(20, read.length);
        // The 20th element is key 300 + 19 = 319, so the pages were joined in order.
        assertEquals(new UInt16(319), read[19].getKey());
    }

    @Test
    public void aDeviceThatRunsOutBeforeItsCountFails() {
        // Only 5 of the announced 9 exist, so the read cannot reach the count and must end in
        // TaskException rather than a short array.
        assertThrows(TaskException.class, () -> new BatchReadTask(device(5, 9)).call());
    }
}
