/*
 * Fixed group of five UUIDs, preset in field initializers from the static constants and exposed
 * through positional getters. Instances come only from the builder, which copies its scratch
 * instance's five fields into a new one. The scratch fields keep their defaults, so every build
 * returns the same five values as DEFAULT.
 */
package app.ble.common;

import core.reflect.ReflectiveValue;

public final class ServiceSet extends ReflectiveValue {
    public static final ShortUuid BASE_UUID = GattUuids.BASE_UUID;
    public static final ShortUuid UUID_1 = GattUuids.UUID_1;
    public static final ShortUuid UUID_2 = GattUuids.UUID_2;
    public static final ShortUuid UUID_3 = GattUuids.UUID_3;
    public static final ShortUuid UUID_4 = GattUuids.UUID_4;

    /**
     * Must stay below the five static UUID fields. The instance initializers read those statics,
     * so if DEFAULT were declared first they would still be null and DEFAULT would hold nulls.
     */
    public static final ServiceSet DEFAULT = new ServiceSetBuilder().build();

    private ServiceSet() {
    }

    private ShortUuid first = BASE_UUID;

    private ShortUuid second = UUID_1;

    private ShortUuid third = UUID_2;

    private ShortUuid fourth = UUID_3;

    private ShortUuid fifth = UUID_4;

    public final ShortUuid getFourth() {
        return fourth;
    }

    public final ShortUuid getFifth() {
        return fifth;
    }

    public final ShortUuid getSecond() {
        return second;
    }

    public final ShortUuid getThird() {
        return third;
    }

    public final ShortUuid getFirst() {
        return this.first;
    }

    public static final class ServiceSetBuilder {
        public ServiceSet build() {
            final ServiceSet result = new ServiceSet();

            if (this.result == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            // Copies field by field into the fresh instance, so the builder's scratch object is
            // never returned.
            result.first = this.result.first;
            result.second = this.result.second;
            result.third = this.result.third;
            result.fourth = this.result.fourth;
            result.fifth = this.result.fifth;

            return result;
        }

        private final ServiceSet result = new ServiceSet();
    }
}
