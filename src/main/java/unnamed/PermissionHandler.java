package unnamed;

import android.os.Build;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PermissionHandler implements Function2 {
    public final PermissionsModule owner;
    public final int kind;

    public PermissionHandler(PermissionsModule owner, int flag) {
        this.kind = flag;
        this.owner = owner;
    }

    public final Object invoke(Object arg1, Object arg2) {
        int id = this.kind;
        BaseModule handler = this.owner;

        switch (id) {
            case 1: {
                PromiseHandle promise = (PromiseHandle) arg2;
                PermissionHelper.checkStatus(handler.getRuntime().getPermissions(), promise, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
                break;
            }

            case 0: {
                PromiseHandle promise = (PromiseHandle) arg2;
                PermissionHelper.askFor(handler.getRuntime().getPermissions(), promise, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
                break;
            }

            default: {
                PromiseHandle promise = (PromiseHandle) arg2;
                // Notification permission is only requested at runtime from API 33
                if (Build.VERSION.SDK_INT < 33) {
                    Pair[] entries = new Pair[]{
                            new Pair<>("status", "granted"),
                            new Pair<>("expires", "never"),
                            new Pair<>("granted", Boolean.TRUE),
                            new Pair<>("canAskAgain", Boolean.TRUE),
                    };

                    promise.resolve(CommonUtil.bundleOf(entries));
                } else {
                    PermissionHelper.checkStatus(handler.getRuntime().getPermissions(), promise, "android.permission.POST_NOTIFICATIONS");
                }
            }
        }

        return Unit.INSTANCE;
    }
}
