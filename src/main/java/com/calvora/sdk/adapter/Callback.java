/*
 * Declares one method through which a String result is delivered to its implementer.
 */
package com.calvora.sdk.adapter;

public interface Callback {

    public void onResult(String result);

}
