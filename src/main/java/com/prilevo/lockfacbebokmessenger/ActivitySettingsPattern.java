/*
 * Records a new unlock pattern. The user draws the pattern twice, and it is saved only when both
 * drawings match. On a match it is stored through SharedPreMng together with lock type 0, and the
 * screen closes.
 */
package com.prilevo.lockfacbebokmessenger;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;
import com.takwolf.android.lock9.Lock9View;

public class ActivitySettingsPattern extends Activity {
    private TextView txtsettinglock;
    private Lock9View locksettingview;
    private SharedPreMng mPreferences;
    /**
     * The first accepted drawing, kept until a matching second one arrives; null means nothing has
     * been drawn yet.
     */
    private String textpass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_pattern);
        initView();

    }


    private void initView() {
        txtsettinglock=findViewById(R.id.txt_setting_lock);
        locksettingview=findViewById(R.id.lock_setting_view);

        mPreferences=new SharedPreMng(this);







        locksettingview.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // Strings shorter than four characters are rejected without touching textpass, so
                // a short stroke never counts as the first drawing.
                if (password.length() < 4) {
                    txtsettinglock.setText(getString(R.string.txt_dots));
                } else {
                    if (textpass == null) {
                        textpass = password;
                        txtsettinglock.setText(getString(R.string.draw_pattern));
                    } else if (!textpass.equals(password)){
                        // After a mismatch, textpass keeps the first drawing, so only the
                        // confirmation has to be drawn again.
                        txtsettinglock.setText(getString(R.string.try_again));
                    }
                    else if (textpass.equals(password)){
                        mPreferences.setPassLock(password);
                        mPreferences.setLockType(0);
                        mShowToast("Pattern recorded");
                        finish();
                        }
                    }
                }
        });


    }


    private void mShowToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        textpass=null;
        finish();
    }
}
