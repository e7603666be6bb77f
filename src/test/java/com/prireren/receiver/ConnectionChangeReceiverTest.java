/*
 * Checks that ConnectionChangeReceiver, on a connectivity broadcast, reports a state code to every
 * listener in its static list, based on shadowed ConnectivityManager network infos. The list is
 * shared static state, so each test adds method references that append to its own lists, and
 * tearDown empties the list. The assertions show the mapping: no network gives 0, WIFI alone 1,
 * mobile alone 2, both connected calls no one, and a missing network type counts as disconnected.
 */
package com.prireren.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConnectionChangeReceiverTest {
	private final List<Integer> first = new ArrayList<Integer>(), second = new ArrayList<Integer>();

	@After
	public void tearDown() {
		// Without this, listeners from one test would still hear broadcasts in later tests.
		ConnectionChangeReceiver.myNetChangeListenerList.clear();
	}

	/** 设定移动网和 WIFI 的连接状态, 然后发出系统的网络变化广播 */
	private static void networks(boolean mobile, boolean wifi) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
		// sendBroadcast only queues delivery, and idling the main looper runs the receiver before
		// the caller asserts.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NetworkInfo info(int type, boolean connected) {
		// Both infos report available, and only the connected state differs between the two cases.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void eachListenerHearsTheNetworkState() {
		ConnectionChangeReceiver.myNetChangeListenerList.add(first::add);
		ConnectionChangeReceiver.myNetChangeListenerList.add(second::add);
		networks(false, false);
		networks(false, true);
		networks(true, false);
		// The order of the codes follows the order of the broadcasts.
		assertEquals(Arrays.asList(0, 1, 2), first);
		assertEquals(Arrays.asList(0, 1, 2), second);
	}

	@Test
	public void bothConnectedTellsNobody() {
		ConnectionChangeReceiver.myNetChangeListenerList.add(first::add);
		networks(true, true);
		// Both connected produces no callback at all.
		assertEquals(Arrays.asList(), first);
	}

	@Test
	public void deviceWithoutMobileOrWifiRadioStillHearsTheOther() {
		ConnectionChangeReceiver.myNetChangeListenerList.add(first::add);
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);// 只有 WIFI 的平板
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// With WIFI info absent, mobile alone is reported as 2.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, true));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);// 没有 WIFI 的设备
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(1, 2), first);
	}
}
