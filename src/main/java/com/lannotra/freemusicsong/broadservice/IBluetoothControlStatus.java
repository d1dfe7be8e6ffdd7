/*
 * Callbacks that ProcessBluetoothControlReceiver invokes, one for each integer action code it
 * recognizes.
 */
package com.lannotra.freemusicsong.broadservice;

public interface IBluetoothControlStatus {
    void onActionPlay();
    void onActionStop();
    void onActionPause();
    void onActionNext();
    void onActionResume();
    void onActionPrevious();
}
