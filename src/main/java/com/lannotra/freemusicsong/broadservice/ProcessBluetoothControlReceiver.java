/*
 * Receives the broadcast sent by BluetoothControlReceiver and turns its integer action code into
 * one call on the IBluetoothControlStatus given at construction. Codes 0 through 5 each map to
 * exactly one callback; any other value does nothing.
 */
package com.lannotra.freemusicsong.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProcessBluetoothControlReceiver extends BroadcastReceiver {
    private IBluetoothControlStatus bluetoothAction = null;

    public ProcessBluetoothControlReceiver(IBluetoothControlStatus bluetoothAction) {
        this.bluetoothAction = bluetoothAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && bluetoothAction != null) {
            // The default of -1 covers broadcasts without the extra, such as those for keys
            // BluetoothControlReceiver does not map, and it matches no case below.
            int actionCode =
                    intent.getIntExtra("com.lannotra.freemusicsong.ACTION_BLUETOOTH_RESPONSE_PLAYTUBEFREE", -1);
            // action codes as sent by BluetoothControlReceiver
            switch (actionCode) {
                case 4:
                    bluetoothAction.onActionPlay();
                    break;
                case 0:
                    bluetoothAction.onActionStop();
                    break;
                // Code 1 arrives for both the play/pause toggle and the headset hook button, so
                // either one resumes.
                case 1:
                    bluetoothAction.onActionResume();
                    break;
                case 2:
                    bluetoothAction.onActionNext();
                    break;
                case 3:
                    bluetoothAction.onActionPrevious();
                    break;
                case 5:
                    bluetoothAction.onActionPause();
                    break;
            }
        }
    }
}
