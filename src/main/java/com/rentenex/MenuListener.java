/*
 * Callback set for MenuDialog. onMenuItem1 to onMenuItem12 fire from icon N or label N. onClose,
 * onGold and onHelp fire from their areas, and onMenuCancel fires on a back-key cancel. Each
 * callback receives the menu, so it can show or dismiss it.
 */
package com.rentenex;

public interface MenuListener
{
	void onMenuCancel(MenuDialog menu);
	
	void onMenuItem1(MenuDialog menu);
	
	void onMenuItem2(MenuDialog menu);
	
	void onMenuItem3(MenuDialog menu);
	
	void onMenuItem4(MenuDialog menu);
	
	void onMenuItem5(MenuDialog menu);
	
	void onMenuItem6(MenuDialog menu);
	
	void onMenuItem7(MenuDialog menu);
	
	void onMenuItem8(MenuDialog menu);
	
	void onMenuItem9(MenuDialog menu);
	
	void onMenuItem10(MenuDialog menu);
	
	void onMenuItem11(MenuDialog menu);
	
	void onMenuItem12(MenuDialog menu);
	
	void onClose(MenuDialog menu);
	
	void onGold(MenuDialog menu);
	
	void onHelp(MenuDialog menu);
}
