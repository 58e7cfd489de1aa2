/*
 * Callback that passes a message, a position and an order id to its implementer.
 */
package com.galnorio.app.Interface;

public interface SingleChoiceInterface {
    void getChoice(String msg, int position, int order_id);
}
