/*
 * Asks for usage-access permission in a full-width dialog that cannot be cancelled. Cancel just
 * closes it, while Setting opens the system usage-access screen and then closes it. That
 * permission is what lets ServiceTimeApp read usage statistics to find the app in the foreground.
 */
package com.prilevo.lockfacbebokmessenger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.prilevo.lockfacbebokmessenger.R;

public class DialogCheckPermisson  extends Dialog implements View.OnClickListener{
    private Button btnCanner,btnSetting;
    private Context mContext;

    public DialogCheckPermisson(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_check_permisson);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initDialog(context);
        mContext = context;
    }

    private void initDialog(Context mContext) {
        btnCanner = findViewById(R.id.btn_cancel);
        btnSetting =findViewById(R.id.btn_setting);
        btnCanner.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs when the dialog is first shown, after the constructor has set the content
        // view, so the width is widened to match the screen here rather than in the constructor.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_setting:
                // Without this access UsageStatsManager returns no stats, and ServiceTimeApp finds
                // no foreground package to send.
                Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                mContext.startActivity(intent);
                dismiss();
                break;
        }
    }
}
