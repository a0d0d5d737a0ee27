package unnamed;

public interface ThrowingConsumer {
    void accept(ConsumerConfig config) throws Exception;
}
