package unnamed;

public interface Factory {
    FactoryResult create(ClassIdentifier source, FactoryConfig config);
}
