/* Stand-in for EasyPermissions (pub.devrel.easypermissions): a dialog that sends the user to the
 * app's system settings page to grant permissions by hand. */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final String title;
    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;

    private AppSettingsDialog(Builder builder) {
        this.activity = builder.activity;
        this.title = builder.title;
        this.rationale = builder.rationale;
        this.positiveButton = builder.positiveButton;
        this.negativeButton = builder.negativeButton;
    }

    /** Shows the dialog; the positive button opens the app's settings page for a result. */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static class Builder {

        private final Activity activity;
        private String title;
        private String rationale;
        private String positiveButton;
        private String negativeButton;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Title. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Rationale message. */
        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /** Positive button text. */
        public Builder setPositiveButton(String positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        /** Negative button text. */
        public Builder setNegativeButton(String negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
