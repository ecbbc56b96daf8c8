/*
 * Kept at runtime so PermissionUtils can find it by reflection; value is the request code it must
 * match.
 */
package permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 请求码对应的权限全部授予后调用的方法 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnGranted {
    int value();
}
