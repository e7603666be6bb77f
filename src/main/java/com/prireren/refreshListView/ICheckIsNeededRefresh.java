/*
 * Single callback with no arguments and no result, named checkRefresh, for implementers to supply.
 */
package com.prireren.refreshListView;

public interface ICheckIsNeededRefresh {
	public void checkRefresh();
}
