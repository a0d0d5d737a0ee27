package unnamed;

public interface PermissionRationaleChecker {
    boolean shouldShowRequestPermissionRationale(String str);
}
