/*
 * Wraps one payload and renders it as [Result: <Value: payload>]; a null payload is shown as null.
 */
package unnamed;

public final class ResultValue {
    public final Object value;

    /**
     * Constructs a result
     */
    public ResultValue(ResultPayload value) {
        this.value = value;
    }

    /**
     * Constructs a string for the object.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Value: ");
        builder.append(this.value);
        String valueText = builder.toString();
        return "[Result: <" + valueText + ">]";
    }
}
