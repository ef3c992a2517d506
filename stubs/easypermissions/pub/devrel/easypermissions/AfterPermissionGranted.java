/* Stand-in for EasyPermissions (pub.devrel.easypermissions): marks a no-arg method to run once all
 * permissions of its request code are granted. */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    /** The request code. */
    int value();
}
