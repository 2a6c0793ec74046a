package com.prilevo.lockfacbebokmessenger.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilevo.lockfacbebokmessenger.methor.CommonVL;
import com.prilevo.lockfacbebokmessenger.methor.SharedPreMng;
import com.prilevo.lockfacbebokmessenger.service.ServiceLockPattern;
import com.prilevo.lockfacbebokmessenger.service.ServicrLockPin;

public class BroadCastSetLock extends BroadcastReceiver {
    private SharedPreMng sharedMng;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            sharedMng = new SharedPreMng(context);
            // tiếp nhận data đã gửi về từ service hoặc activity gửi đến
            String packet = intent.getStringExtra(CommonVL.PACKAGEID);
            // kiểm tra trong database nếu packageid đó tồn tại trong lock app và chưa có application nào đang chạy.
            if (sharedMng.getLockPackage(packet) && !sharedMng.getLockShown()) {
                // lựa chọn lock type để xác định service bên nào sẽ chạy: 0- pattern : 1- pin khi lock app hoạt động
                switch (sharedMng.getLockType()) {
                    case 0:
                        //tạo một intent để khởi tạo service tương ứng ở đây là lockPattern.
                        Intent intentservice = new Intent(context, ServiceLockPattern.class);
                        // put packageid vào servicelockPattern
                        intentservice.putExtra(CommonVL.GET_PACKAGEID, packet);
                        // tạo service lockPattern
                        context.startService(intentservice);
                        break;
                    case 1:
                        Intent intentservicePin = new Intent(context, ServicrLockPin.class);
                        // put packageid vào servicelockPin
                        intentservicePin.putExtra(CommonVL.GET_PACKAGEID, packet);
                        // tạo service PassWord
                        context.startService(intentservicePin);
                        break;
                    default:
                        break;
                }
                // set lock shown thông báo trạng thái có ứng dụng hoạt động trong lockApp
                sharedMng.setLockShown(true);
            } else if (!sharedMng.getLockPackage(packet)) {
                // chuyển lockShown về trạng thái cho phép mở service
                sharedMng.setLockShown(false);
                switch (sharedMng.getLockType()) {
                    case 0:
                        context.stopService(new Intent(context, ServiceLockPattern.class));
                        break;
                    case 1:
                        context.stopService(new Intent(context, ServicrLockPin.class));
                        break;
                    default:
                        break;
                }

            }
        }
    }
}
