/*
 * Runs a status check and ends the whole process only when the update info's status is 1.
 */
package com.ez08.update;

final class ExitRunnable implements Runnable {
	final UpdateTask owner;
	
	ExitRunnable(UpdateTask owner){
		this.owner = owner;
	}
	
	@Override
	public final void run(){
		// 状态 1：退出应用
		if(owner.info.getStatus() == 1) System.exit(0);
	}
}
