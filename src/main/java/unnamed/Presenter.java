package unnamed;

public interface Presenter {
    Class getViewClass();

    void present(PresentRequest data, PresentCallback callback);

    void prepare();

    void cancel();

    Session getSession();
}
