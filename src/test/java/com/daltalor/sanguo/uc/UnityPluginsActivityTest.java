/*
 * Each test starts a fresh game with startGame. It reads values the game asks for, or drives a
 * dialog through Robolectric's shadows. Where work is posted to the main thread, the looper is
 * idled before the result is checked.
 */
package com.daltalor.sanguo.uc;

import static com.daltalor.sanguo.uc.GameTestSupport.startGame;
import static com.daltalor.sanguo.uc.GameTestSupport.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10, 11, 13 and 14: what the game reads from the activity and the test dialog. */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginsActivityTest {
	@Test
	public void apkVersionComesFromTheManifest() throws Exception {
		UnityPluginsActivity activity = startGame();
		// The expected values are the ones in the manifest this test build uses.
		assertEquals("1.0", activity.GetApkVersion());
		assertEquals(1, activity.GetApkVersionCode());
	}

	@Test
	public void memoryIsReportedInKilobytes() throws Exception {
		UnityPluginsActivity activity = startGame();
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 3 MiB of free memory must come back as 3072, so the method reports bytes divided by
		// 1024.
		info.availMem = 3 * 1024 * 1024;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		assertEquals(3 * 1024, activity.getmem_UNUSED());

		// Reads the host's own /proc/meminfo, so this test needs a Linux host. A first line such
		// as "MemTotal: 16318480 kB" loses all non-digits and gives 16318480.
		String first = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
		assertTrue(first, first.startsWith("MemTotal:"));
		assertEquals(Long.parseLong(first.replaceAll("[^0-9]", "")), MemInfo.getmem_TOLAL());
	}

	@Test
	public void updateAppSdgOnlyLogs() throws Exception {
		UnityPluginsActivity activity = startGame();
		// Returns 1 at once; the Unity "Log" message only arrives after the main looper runs.
		assertEquals(1, activity.StartUpdateApp_SDG());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(unity("Log").contains("_startUpdateApp_SDG."));
	}

	@Test
	public void testDialogShowsAToastOnOk() throws Exception {
		startGame();
		// The dialog is built on the main looper, so it only exists after idle.
		UnityInterface.showDialog();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Pressing OK must show the toast "show dialog".
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("show dialog", ShadowToast.getTextOfLatestToast());
	}
}
