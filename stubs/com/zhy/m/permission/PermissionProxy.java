// Stand-in for MPermissions (not served): the per-class proxy that routes a request code to the
// annotated methods (the app's $$PermissionProxy classes).
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
