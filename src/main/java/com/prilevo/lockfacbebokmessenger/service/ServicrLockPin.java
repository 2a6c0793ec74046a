/*
 * Draws a full-screen PIN pad over the app being locked and unlocks when the entered digits match
 * the stored password. Digit buttons feed onClick, which maps the view id to a digit and passes it
 * to addtext. addtext appends the digit to arrNumber, rebuilds the masked text and compares the
 * whole string with the stored password after every press. A match marks the lock as shown and
 * stops the service, whose onDestroy removes the overlay. The home button stops the service and
 * opens the launcher instead.
 */
package com.prilevo.lockfacbebokmessenger.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevo.lockfacbebokmessenger.R;
import com.prilevo.lockfacbebokmessenger.methor.CommonVL;
import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;

import java.util.ArrayList;

public class ServicrLockPin extends Service implements View.OnClickListener {
    /**
     * Holds the digits entered so far, in order; the field's text is always rebuilt from this list
     * rather than edited in place.
     */
    private ArrayList<Integer> arrNumber;
    Vibrator vibrator;
    private TextView codeField1;
    private ImageView imvTitle;
    private View mView;
    private WindowManager mWindow;
    private ImageButton ibtnhome, ibtnerase;
    private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0;
    private SharedPreMng sharedPreMng;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mView = LayoutInflater.from(this).inflate(R.layout.service_pin, null);
        mWindow = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // TYPE_PHONE places the pad above other apps, and FLAG_NOT_FOCUSABLE keeps key focus away
        // from it; the dialog animation is used when the window is added and removed.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;
        mWindow.addView(mView, layoutParams);
        // The view is attached here before initService runs; the lookups only need the inflated
        // mView.
        initService();
    }

    private void initService() {
        sharedPreMng = new SharedPreMng(ServicrLockPin.this);
        arrNumber = new ArrayList<>();
        // khởi tạo button
        btn1 = mView.findViewById(R.id.button1);
        btn2 = mView.findViewById(R.id.button2);
        btn3 = mView.findViewById(R.id.button3);
        btn4 = mView.findViewById(R.id.button4);
        btn5 = mView.findViewById(R.id.button5);
        btn6 = mView.findViewById(R.id.button6);
        btn7 = mView.findViewById(R.id.button7);
        btn8 = mView.findViewById(R.id.button8);
        btn9 = mView.findViewById(R.id.button9);
        btn0 = mView.findViewById(R.id.button0);
        codeField1 =  mView.findViewById(R.id.passcode_1);
        imvTitle =  mView.findViewById(R.id.img_title);
        ibtnerase = mView.findViewById(R.id.button_erase);
        ibtnhome = mView.findViewById(R.id.ibtn_home);
        vibrator =  (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // bắt sự kiện click button
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        //btn home
        ibtnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the service removes the overlay, and FLAG_ACTIVITY_NEW_TASK is needed
                // to start an activity from a Service context. The lock-shown flag is not set
                // here. If the launcher's package is not in the lock list, BroadCastSetLock clears
                // the flag once the launcher is in front, so the locked app is locked again when
                // reopened.
                ServicrLockPin.this.stopSelf();
                Intent startHome = new Intent(Intent.ACTION_MAIN);
                startHome.addCategory(Intent.CATEGORY_HOME);
                startHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startHome);
            }
        });
        //erase hold: Xóa hết text
        ibtnerase.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing erase empties both the digit list and the field.
                arrNumber.clear();
                codeField1.setText("");
                return false;
            }
        });
        //erase : Xóa từng text
        ibtnerase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textpass = "";
                // Removes only the last digit, and an empty list is left as it is. For example,
                // the list 1,2,3 becomes 1,2 and the field shows 12. The password is not checked
                // again after an erase.
                if (arrNumber.size() > 0) {
                    arrNumber.remove(arrNumber.size() - 1);
                    for (Integer item : arrNumber) {
                        textpass = textpass + item;
                    }
                    codeField1.setText(textpass);
                }
            }
        });
        setupEditText(codeField1);
    }

    private void setupEditText(TextView editText) {
        // TYPE_NULL keeps the soft keyboard from opening, so digits come only from the on-screen
        // buttons; the password transformation masks what is shown.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnTouchListener(touchListener);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the field clears everything entered so far; returning false leaves the
            // touch event unconsumed.
            v.performClick();
            clearFields();
            return false;
        }
    };

    private void clearFields() {
        arrNumber.clear();
        codeField1.setText("");
        // Focus is requested on the field after a 200 ms delay rather than at once.
        codeField1.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeField1.requestFocus();
            }
        }, 200);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a sticky restart delivers no intent
        if (intent != null) {
            try {
                // The package comes from the GET_PACKAGEID extra set by BroadCastSetLock; an
                // unknown name only logs the exception and keeps the layout's image.
                Drawable appIcon = getPackageManager().getApplicationIcon(intent.getStringExtra(CommonVL.GET_PACKAGEID));
                imvTitle.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mView != null) {
            mWindow.removeView(mView);
            mView = null;
        }
    }

    /**
     * Ignores the digit when ten are already entered (a size above 9 means a size of 10) or when
     * the value is -1, so the PIN is capped at ten digits.
     */
    private void addtext(int currentValue) {
        String textpass = "";
        if (arrNumber.size() > 9 || currentValue == -1) {
        } else {
            arrNumber.add(currentValue);
            for (Integer item : arrNumber) {
                textpass = textpass + item;
            }
            codeField1.setText(textpass);
            // The comparison runs after every digit, so the lock opens as soon as the entered
            // digits equal the password, with no confirm key. For example, with 1234 stored,
            // presses 1, 2, 3, 4 give 1, 12, 123, 1234, and the fourth press unlocks.
            if (textpass.equals(sharedPreMng.getPassLock())) {
                // stopSelf only requests the stop, so the flag write after it still runs in this
                // call.
                ServicrLockPin.this.stopSelf();
                sharedPreMng.setLockShown(true);
            } else {
                // Every press that does not complete a match vibrates for 100 ms when PIN
                // vibration is on, including correct digits before the last. Typing 1234 vibrates
                // after 1, 12 and 123.
                if (sharedPreMng.getVibratePass()) {
                    vibrator.vibrate(100);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Starts at 0, so a view id outside the cases would also add a 0; only the ten digit
        // buttons are registered with this listener.
        int numuber = 0;
        switch (v.getId()) {
            case R.id.button1:
                numuber = 1;
                break;
            case R.id.button2:
                numuber = 2;
                break;
            case R.id.button3:
                numuber = 3;
                break;
            case R.id.button4:
                numuber = 4;
                break;
            case R.id.button5:
                numuber = 5;
                break;
            case R.id.button6:
                numuber = 6;
                break;
            case R.id.button7:
                numuber = 7;
                break;
            case R.id.button8:
                numuber = 8;
                break;
            case R.id.button9:
                numuber = 9;
                break;
            case R.id.button0:
                numuber = 0;
                break;
        }
        addtext(numuber);
    }
}
