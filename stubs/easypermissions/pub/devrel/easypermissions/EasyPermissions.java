/* Stand-in for EasyPermissions (pub.devrel.easypermissions): permission checks, requests with an
 * optional rationale dialog, and dispatch of the results to the callers' callbacks. */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    /** Receives the outcome of a permission request. */
    public interface PermissionCallbacks {
        /** Some permissions were granted. */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /** Some permissions were denied. */
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /** Receives the user's answer to the rationale dialog. */
    public interface RationaleCallbacks {
        /** The rationale was accepted. */
        void onRationaleAccepted(int requestCode);

        /** The rationale was denied. */
        void onRationaleDenied(int requestCode);
    }

    private EasyPermissions() {
    }

    /** Returns true when every one of {@code perms} is granted. */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests {@code perms}. When the system says a rationale should be shown for any of them,
     * the rationale is shown first and the request is made only if the user accepts it.
     */
    public static void requestPermissions(final Activity host, String rationale, final int requestCode,
                                          final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                showRationale = true;
                break;
            }
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(host, perms, requestCode);
            return;
        }
        new AlertDialog.Builder(host)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof RationaleCallbacks) {
                            ((RationaleCallbacks) host).onRationaleAccepted(requestCode);
                        }
                        ActivityCompat.requestPermissions(host, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof RationaleCallbacks) {
                            ((RationaleCallbacks) host).onRationaleDenied(requestCode);
                        }
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, new ArrayList<>(Arrays.asList(perms)));
                        }
                    }
                })
                .show();
    }

    /** True when any of {@code perms} is denied and the system will no longer ask for it. */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        for (String perm : perms) {
            boolean denied = ContextCompat.checkSelfPermission(host, perm) != PackageManager.PERMISSION_GRANTED;
            if (denied && !ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a permission result to {@code receivers}: the {@link PermissionCallbacks} methods,
     * then, when everything was granted, the methods annotated {@code @AfterPermissionGranted(requestCode)}.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
        if (!granted.isEmpty() && denied.isEmpty()) {
            for (Object receiver : receivers) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        if (receiver == null) {
            return;
        }
        // Only the receiver's own class is searched: the app declares these methods there.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
            if (annotation == null || annotation.value() != requestCode) {
                continue;
            }
            if (method.getParameterTypes().length != 0) {
                Log.w(TAG, "@AfterPermissionGranted method must take no arguments: " + method);
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(receiver);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, "Could not run @AfterPermissionGranted method " + method, e);
            }
        }
    }
}
