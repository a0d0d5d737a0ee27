package unnamed;

public interface IndexResolver {
    int indexOf(Object obj);
}
