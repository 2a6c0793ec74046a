/*
 * Shows a one-button dialog with no title and a transparent background that back presses and
 * outside touches cannot close; the OK button only forwards the click to the caller's
 * OnClickButtonDialog.
 */
package com.prilevo.lockfacbebokmessenger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.prilevo.lockfacbebokmessenger.R;

public class DialogCheckApp extends Dialog {
    private Button btnOk;
    private OnClickButtonDialog mClickButtonDialog;

    public DialogCheckApp(Context context, OnClickButtonDialog mClickButtonDialog) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_check_apps);
        this.mClickButtonDialog = mClickButtonDialog;
        initDialog();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initDialog() {
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here, and it is not cancelable, so closing it
                // is left to the callback.
                mClickButtonDialog.CheckClickButton();
            }
        });
    }

    public interface OnClickButtonDialog {
        void CheckClickButton();
    }
}
