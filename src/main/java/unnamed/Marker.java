package unnamed;

public abstract class Marker implements Markable {
}
