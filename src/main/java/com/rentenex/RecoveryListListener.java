/*
 * AccountsDialog listener whose cancel callback does nothing; it only keeps a reference to its
 * handler.
 */
package com.rentenex;

class RecoveryListListener implements AccountsListener {
	final RecoveryListHandler owner;
	
	RecoveryListListener(RecoveryListHandler h) {
		super();
		owner= h;
	}
	
    public void onAccountsCancelled(AccountsDialog dialog) {
    }
}
