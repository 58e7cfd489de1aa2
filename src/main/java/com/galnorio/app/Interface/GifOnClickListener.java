/*
 * Single-method callback; the implementer's receive runs when it is triggered.
 */
package com.galnorio.app.Interface;

public interface GifOnClickListener {
    void receive();
}
