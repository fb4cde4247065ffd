/*
 * Callback type with one method that receives a single message string.
 */
package com.event.frankfirt.eventbazar;

public interface MessageCallback {

    void onMessage(String message);
}
