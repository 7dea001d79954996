package value;

/**
 * The value a {@link wrapper.ValueWrapper} holds. Its library is not identified and no caller uses
 * a member of it, so it carries none.
 */
public class ValueHolder {
}
