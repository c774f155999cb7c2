/*
 * Holds one lazily created instance with a list of observers. It keeps a PhoneStateListener
 * registered with TelephonyManager only while that list is not empty. Each register or unregister
 * call checks this again, and the listener forwards every non-idle call state to a copy of the
 * list.
 */
package observer;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dravizo.qiaotalk.MainApp;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听本机电话状态：有来电或正在通话时通知观察者（视频通话据此挂断）
 */
public class ObserverHub {

    private static ObserverHub instance;

    private final List<Observer<Integer>> observers = new ArrayList<>();

    private PhoneStateListener phoneListener;

    public static synchronized ObserverHub getInstance() {
        if (instance == null) {
            instance = new ObserverHub();
        }
        return instance;
    }

    /**
     * 观察者收到 TelephonyManager 的 CALL_STATE_RINGING / CALL_STATE_OFFHOOK
     */
    public void observeAppState(Observer<Integer> observer, boolean register) {
        if (register) {
            // An observer added twice is kept once, so it is notified once per change.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
        listenPhoneState(!observers.isEmpty());
    }

    private void listenPhoneState(boolean listen) {
        TelephonyManager tm = (TelephonyManager) MainApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        if (listen && phoneListener == null) {
            phoneListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        // Iterating a copy lets an observer unregister itself inside onEvent
                        // without a ConcurrentModificationException.
                        for (Observer<Integer> observer : new ArrayList<>(observers)) {
                            observer.onEvent(state);
                        }
                    }
                }
            };
            try {
                // Leaving phoneListener null on SecurityException means a later observeAppState
                // call tries again.
                tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException e) {
                // 没有读取电话状态的权限时不监听
                phoneListener = null;
            }
        } else if (!listen && phoneListener != null) {
            // LISTEN_NONE stops the callbacks, and clearing the field lets the next registration
            // create a fresh listener.
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
    }
}
