package unnamed;

public final class NamedValue extends KeyedValue {
    public NamedValue(String name, Object value) {
        super(name, value);
    }
}
