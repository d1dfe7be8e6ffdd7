/*
 * Turns media button key events into an app-level broadcast carrying an integer action code, which
 * ProcessBluetoothControlReceiver reads back and maps to IBluetoothControlStatus callbacks. The
 * new broadcast is sent through the context handed to onReceive, so the two receivers are linked
 * only by the shared action and extra names.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.lannotra.freemusicsong.utilbase.SmartLog;

public class BluetoothControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmartLog.e("BluetoothControlReceiver", "BluetoothControlReceiver - onReceive");
        Intent broadcast = new Intent("com.lannotra.freemusicsong.ACTION_BLUETOOTH_CONTROL_PLAYTUBEFREE");
        // The event comes from the standard Intent.EXTRA_KEY_EVENT extra that media button intents
        // carry.
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the press is handled; one button press delivers both ACTION_DOWN and ACTION_UP, so
        // this filter keeps it to one broadcast per press.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            // action codes: 0 stop, 1 resume, 2 next, 3 previous, 4 play, 5 pause
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // The play/pause toggle and the headset hook button share code 1, which
                // ProcessBluetoothControlReceiver turns into onActionResume.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    SmartLog.e("BluetoothControlReceiver", "KEYCODE_MEDIA_PLAY_PAUSE");
                    broadcast.putExtra("com.lannotra.freemusicsong.ACTION_BLUETOOTH_RESPONSE_PLAYTUBEFREE", 1);
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    SmartLog.e("BluetoothControlReceiver", "KEYCODE_MEDIA_STOP");
                    broadcast.putExtra("com.lannotra.freemusicsong.ACTION_BLUETOOTH_RESPONSE_PLAYTUBEFREE", 0);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    SmartLog.e("BluetoothControlReceiver", "KEYCODE_MEDIA_NEXT");
                    broadcast.putExtra("com.lannotra.freemusicsong.ACTION_BLUETOOTH_RESPONSE_PLAYTUBEFREE", 2);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    SmartLog.e("BluetoothControlReceiver", "KEYCODE_MEDIA_PREVIOUS");
                    broadcast.putExtra("com.lannotra.freemusicsong.ACTION_BLUETOOTH_RESPONSE_PLAYTUBEFREE", 3);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    SmartLog.e("BluetoothControlReceiver", "KEYCODE_MEDIA_PLAY");
                    broadcast.putExtra("com.lannotra.freemusicsong.ACTION_BLUETOOTH_RESPONSE_PLAYTUBEFREE", 4);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    SmartLog.e("BluetoothControlReceiver", "KEYCODE_MEDIA_PAUSE");
                    broadcast.putExtra("com.lannotra.freemusicsong.ACTION_BLUETOOTH_RESPONSE_PLAYTUBEFREE", 5);
                    break;
            }
            // A key not listed above still reaches this send but without the code extra, so
            // ProcessBluetoothControlReceiver reads its default of -1 and calls nothing.
            if (context != null) {
                context.sendBroadcast(broadcast);
            } else {
                SmartLog.e("BluetoothControlReceiver", "onReceive - Error to send broadcast");
            }

        }
    }
}
