/*
 * Callback type with one method that receives a single value string.
 */
package com.event.frankfirt.eventbazar;

public interface ValueCallback {

    void onValue(String value);
}
