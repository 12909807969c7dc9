package com.ez08.support;

import android.content.Intent;
import android.view.View;

/**
 * Names a target of a given type that points at either an Intent or a View; each constructor sets
 * one and leaves the other null.
 */
class PageTarget{
	String name ;
	int type ;
	Intent intent ;
	View view ;
	public PageTarget(String nam, int tp, Intent int_){
		name = nam ;
		type = tp ;
		intent = int_ ;
	}
	public PageTarget(String nam, int tp, View view_){
		name = nam ;
		type = tp ;
		view = view_ ;
	}
}
