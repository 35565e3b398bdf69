/*
 * Callback contract that hands the text of a received message to an implementer.
 */
package com.shopping.smartafro.myinterface;

/**
 * interface for smsMessage
 *
 */

public interface SmsListener {

    public void messageReceived(String messageText);
}
