package unnamed;

public enum OverlapMode {
    OFF,
    ADDITIVE,
    MAXIMUM;

    private OverlapMode() {}
}
