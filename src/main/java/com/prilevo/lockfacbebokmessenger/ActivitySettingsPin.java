package com.prilevo.lockfacbebokmessenger;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;

/**
 * Records a new PIN by having it entered twice. It is saved only when both entries match.
 */
public class ActivitySettingsPin extends Activity implements View.OnClickListener {
    private TextView txtsettingpin;
    private EditText edtsettingpin;
    private SharedPreMng mPreferences;
    private String textpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_pin);
        txtsettingpin = findViewById(R.id.txt_setting_pin);
        edtsettingpin = findViewById(R.id.edt_setting_pin);
        findViewById(R.id.btn_setting_pin).setOnClickListener(this);
        mPreferences = new SharedPreMng(this);
    }

    @Override
    public void onClick(View v) {
        // Same rules as the pattern screen: under 4 digits is refused, and a mismatched second
        // entry keeps the first one.
        String password = edtsettingpin.getText().toString();
        edtsettingpin.setText("");
        if (password.length() < 4) {
            txtsettingpin.setText(getString(R.string.txt_pin_short));
        } else if (textpass == null) {
            textpass = password;
            txtsettingpin.setText(getString(R.string.txt_pin_again));
        } else if (!textpass.equals(password)) {
            txtsettingpin.setText(getString(R.string.txt_pin_mismatch));
        } else {
            // Saving also switches the lock type to PIN (1).
            mPreferences.setPassLock(password);
            mPreferences.setLockType(1);
            Toast.makeText(this, "PIN recorded", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
