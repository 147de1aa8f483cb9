/*
 * Empty callback type; AppListDialog only stores the instance it receives.
 */
package com.norritix;

public interface AppListCallback {

}
