package com.cyretix.ard.tv.colaplay.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.R;

/**
 * 提示框：标题、内容、最多三个按钮、进度条。
 * 按钮点击后不会自动关闭，由监听自己调用dismiss()
 */
public class AlertDialogBuilder {

    public AlertDialog dialog;
    public TextView messageView;
    private ProgressBar progressBar;
    private final Context context;
    private final SparseArray<View.OnClickListener> listeners = new SparseArray<>();

    private AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public static AlertDialogBuilder with(Context context) {
        return new AlertDialogBuilder(context);
    }

    public AlertDialogBuilder build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        messageView = view.findViewById(R.id.message_tv);
        progressBar = view.findViewById(R.id.progress_pb);
        dialog = new AlertDialog.Builder(context).setView(view).create();
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public AlertDialogBuilder setMessage(String message, int color) {
        messageView.setTextColor(color);
        return setMessage(message);
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    public AlertDialogBuilder setNeutralButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
    }

    private AlertDialogBuilder setButton(int which, String text, View.OnClickListener listener) {
        dialog.setButton(which, text, (DialogInterface.OnClickListener) null);
        listeners.put(which, listener);
        return this;
    }

    public AlertDialogBuilder withProgress() {
        progressBar.setVisibility(View.VISIBLE);
        return this;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void show() {
        dialog.show();
        // 替换按钮点击，避免自动关闭
        for (int i = 0; i < listeners.size(); i++) {
            dialog.getButton(listeners.keyAt(i)).setOnClickListener(listeners.valueAt(i));
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
