/*
 * Runs the CustomRTD plug-in on StandInServer in a fresh temporary server folder and compares the
 * full standard-output transcript of each run. Log records print as "[LEVEL] text" and player
 * messages as "[to name] text", so the expected strings fix both wording and order. A MaxRoll of 1
 * leaves 1 as the only possible result, which keeps each roll's text predictable.
 */
package me.MilaTec.CustomRTD;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.StandInServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CustomRTDTest {
	private static final String ON = "[INFO] CustomRTD V.1.0  has been enabled\n";
	private static final String OFF = "[INFO] CustomRTD has been disabled\n";
	private static final String ROLLED = "§6[CustomRTD] ann§a rolled 1 (out of 1)\n";

	@Rule
	public TemporaryFolder server = new TemporaryFolder();

	private Path config() {
		return server.getRoot().toPath().resolve("plugins/CustomRTD/config.yml");
	}

	/**
	 * A config written here is what the plug-in finds on enable, while null leaves the folder
	 * empty. Output is captured as UTF-8 so the § colour codes compare intact.
	 */
	private String run(String config, String... lines) throws Exception {
		if (config != null) {
			Files.createDirectories(config().getParent());
			Files.writeString(config(), config);
		}
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		StandInServer.run(getClass().getClassLoader(), server.getRoot(), new StringReader(String.join("\n", lines)));
		System.setOut(console);
		return out.toString("UTF-8");
	}

	@Test
	public void enableWritesTheDefaultConfigAndDisable() throws Exception {
		assertEquals(ON + OFF, run(null, "stop"));
		assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config()));
	}

	@Test
	public void radiusZeroBroadcastsWithTheOwnersConfig() throws Exception {
		// Radius 0 reaches bob in another world too, in join order, and the config file must keep
		// its text unchanged after the run.
		assertEquals(ON + "[to ann] " + ROLLED + "[to bob] " + ROLLED + OFF,
				run("MaxRoll: 1\nRadius: 0\n", "join ann w 0 0 0", "join bob nether 0 0 0", "ann /roll"));
		assertEquals("MaxRoll: 1\nRadius: 0\n", Files.readString(config()));
	}

	@Test
	public void rollIsToldToNearbyPlayersSeeAllRollsAndTheRoller() throws Exception {
		// ann is at the origin. bob at (6,8,0) is exactly sqrt(36+64)=10 away and hears the roll,
		// cid at 11 does not, and dan is in another world. eve at 900 hears it only through
		// SeeAllRolls.
		assertEquals(ON + "[to bob] " + ROLLED + "[to eve] " + ROLLED
				+ "[to ann] §6[CustomRTD] §aYou rolled 1 (out of 1)\n" + OFF,
				run("MaxRoll: 1\nRadius: 10\n", "join ann w 0 0 0", "join bob w 6 8 0", "join cid w 11 0 0",
						"join dan nether 0 0 0", "join eve w 900 0 0 CustomRTD.SeeAllRolls", "ann /roll"));
	}

	@Test
	public void chooseMaxAndItsErrors() throws Exception {
		String error = "[to bob] §6[CustomRTD] §cInvalid Argument: Try a number";
		// ann lacks CustomRTD.ChooseMax. Each of bob's rejected inputs gives one error, and his
		// /roll 1 then rolls 1 of 1.
		assertEquals(ON + "[to ann] §6[CustomRTD] §cYou do not have permission to perform this command\n" + error
				+ ". (/roll 6)\n" + error + " greater than 0. (/roll 6)\n"
				+ "[to bob] §6[CustomRTD] §cInvalid Number of Arguments. Try /roll or /roll <max>\n"
				+ "[to bob] §6[CustomRTD] §aYou rolled 1 (out of 1)\n" + OFF,
				run(null, "join ann x 0 0 0", "join bob w 0 0 0 CustomRTD.ChooseMax", "ann /roll 1", "bob /roll six",
						"bob /roll 0", "bob /roll 1 2", "bob /roll 1"));
	}

	@Test
	public void consoleGetsPlayerExpectedAndUndeclaredCommandsAreUnknown() throws Exception {
		assertEquals(ON + "[INFO] Player Expected\n[to ann] Unknown command\n" + OFF,
				run(null, "/roll", "join ann w 0 0 0", "ann /dice"));
	}
}
