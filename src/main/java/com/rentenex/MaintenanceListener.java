/*
 * Callbacks from MaintenanceDialog: onRetry comes from its retry button, and onCancel from a
 * cancel.
 */
package com.rentenex;

public interface MaintenanceListener
{
	void onCancel(MaintenanceDialog dialog);
	
	void onRetry(MaintenanceDialog dialog);
}
