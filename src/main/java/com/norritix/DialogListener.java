/*
 * Declares no methods; PleaseWaitDialog takes and stores an instance.
 */
package com.norritix;

public interface DialogListener {
}
