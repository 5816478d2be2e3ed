/*
 * Before each test, serve starts a local HttpServer on a free port. It serves /game.apk as 100 KiB
 * of the byte 7 and answers 404 for any other path. The latch holds the APK response back, so the
 * test can inspect the dialog while the download waits. stop opens the latch and shuts the server
 * down. awaitUpdateCallback polls the main looper until the result reaches Unity.
 */
package com.daltalor.sanguo.uc;

import static com.daltalor.sanguo.uc.GameTestSupport.startGame;
import static com.daltalor.sanguo.uc.GameTestSupport.unity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.daltalor.sdk.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: StartUpdateActivity downloads a new APK from a server on this machine and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	/**
	 * 102400 bytes, more than one 8192-byte read, and sent with its length so progress can reach
	 * 100.
	 */
	private static final byte[] APK = new byte[100 * 1024];
	private HttpServer server;
	private String base;
	/** The APK is sent only once the test has seen the dialog. */
	private final CountDownLatch send = new CountDownLatch(1);

	@Before
	public void serve() throws Exception {
		Arrays.fill(APK, (byte) 7);
		// Port 0 lets the system choose a free port, which is read back into base; a backlog of 0
		// means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/game.apk");
			if (found) {
				try {
					// Runs on the server's thread and blocks only the /game.apk answer; a 404 is
					// sent at once.
					send.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			// A length of -1 tells HttpServer there is no body, which suits the 404.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found) {
					out.write(APK);
				}
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		// Releases a handler still blocked in await, so it does not keep waiting after the test
		// ends.
		send.countDown();
		server.stop(0);
	}

	/** Runs the main looper until Unity hears of the update, for ten seconds at most. */
	private static void awaitUpdateCallback() throws InterruptedException {
		// 500 rounds of 20 ms is the ten seconds. The download runs on another thread, but its
		// result only reaches Unity when the main looper is idled here.
		for (int i = 0; i < 500 && unity("OnUpdateAppCallback").isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void downloadsTheApkAndOpensTheInstaller() throws Exception {
		UnityPluginsActivity activity = startGame();
		// A URL is accepted with 1, and the dialog appears only after the looper runs.
		assertEquals(1, activity.StartUpdateActivity(base + "/game.apk"));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.update_progress);
		assertTrue(dialog.isShowing());

		// Lets the server send the APK.
		send.countDown();
		awaitUpdateCallback();
		assertEquals(Arrays.asList(String.valueOf(Constants.ERROR_CODE_SUCCESS)), unity("OnUpdateAppCallback"));
		assertFalse(dialog.isShowing());
		// Reaches 100 because the server sent Content-Length.
		assertEquals(100, progress.getProgress());

		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The installer's URI must point at a file holding exactly the bytes served.
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aFailedDownloadReportsTheNetworkErrorAndInstallsNothing() throws Exception {
		UnityPluginsActivity activity = startGame();
		// An empty URL is refused with 0 and shows no dialog.
		assertEquals(0, activity.StartUpdateActivity(""));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());

		activity.StartUpdateActivity(base + "/missing.apk");
		shadowOf(Looper.getMainLooper()).idle();
		awaitUpdateCallback();
		// The 404 is reported as ERROR_NETWORK_TIMEOUT, and the single entry shows the empty URL
		// sent no callback.
		assertEquals(Collections.singletonList(String.valueOf(Constants.ERROR_NETWORK_TIMEOUT)), unity("OnUpdateAppCallback"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No installer is started after a failure.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
