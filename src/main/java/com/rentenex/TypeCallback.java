/*
 * Handles NoticeDialog results on behalf of a BillingManager. Confirm, cancel and link clicks each
 * call stopWorker and then lastCode, and they call destroy only when rewardEnabled is set. A
 * report click calls contactSupport with 1 and text carrying the stored type, for example "type:
 * 2".
 */
package com.rentenex;

class TypeCallback implements NoticeListener
{
	final BillingManager owner;
	final int type;
	
	TypeCallback(BillingManager owner, int type)
	{
		this.owner = owner;
		this.type = type;
	}
	
	@Override
	public void onConfirm(NoticeDialog dialog)
	{
		owner.stopWorker();
		owner.lastCode();

		if (owner.rewardEnabled) owner.destroy();
	}
	
	@Override
	public void onCancel(NoticeDialog dialog)
	{
		owner.stopWorker();
		owner.lastCode();

		if (owner.rewardEnabled) owner.destroy();
	}
	
	@Override
	public void onLinkClick(NoticeDialog dialog)
	{
		owner.stopWorker();
		owner.lastCode();
		
		if (owner.rewardEnabled) owner.destroy();
	}
	
	@Override
	public void onReportClick(NoticeDialog dialog)
	{
		owner.contactSupport(1, "type: "+type);
	}
}
