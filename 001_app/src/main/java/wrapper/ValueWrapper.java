/*
 * Holds one ValueHolder reference, set once at construction.
 */
package wrapper;

import value.ValueHolder;

public final class ValueWrapper {

    public final ValueHolder value;
    public ValueWrapper(ValueHolder value) {
        this.value = value;
    }
}
