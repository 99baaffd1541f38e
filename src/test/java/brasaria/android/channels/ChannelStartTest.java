/*
 * Checks the start path that SdkTestBase runs before each test. One test checks the config values
 * read during Init and that the aggregator was told InitSuccess, then waits for the first-init
 * flag. The other checks the Application class and the crash handler it installs.
 */
package brasaria.android.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.android.channels.Info.Brasaria_Channels_Application;
import brasaria.android.pay.Brasaria_Statics;
import com.calvora.sdk.SdkTestBase;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.config.SdkConfig;

/** Jobs 1 and 23: the app's start and the channel's Init through the aggregator. */
public class ChannelStartTest extends SdkTestBase {

	@Test
	public void initReachesInitSdkWithManifestAppIdAndLabelAndTellsAggregator() throws Exception {
		assertEquals("10001", SdkConfig.appId);
		assertEquals("Calvora Demo Game", SdkConfig.gameName);
		// The list holds exactly one entry, so Init reported once and nothing else was reported.
		assertEquals("[InitSuccess]", Brasaria_Statics.told.toString());
		// the first-init report is sent once and remembered
		waitUntil("first init report", () -> ConfigPrefs.getBoolean("first_init_1", false));
	}

	@Test
	public void androidCreatesTheApplicationWhichRegistersTheCrashHandler() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof Brasaria_Channels_Application);
		// The default uncaught-exception handler is process-wide, so this shows it was set while
		// the Application was created.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof Brasaria_CrashHandler);
	}
}
