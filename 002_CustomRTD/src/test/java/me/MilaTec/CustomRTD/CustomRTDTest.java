/*
 * Checks the CustomRTD plug-in on StandInServer by comparing full console transcripts, with a
 * temporary server folder receiving an optional config.yml and typed joins and commands. Besides
 * rolls and argument errors, the runs cover the RollLimit, Cooldown and UseSelfReference settings
 * and the Unlimited and NoCooldown permissions. MaxRoll 1, or /roll 1, leaves 1 as the only
 * result, so each roll's text is known in advance.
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
	private static final String ON = "[INFO] CustomRTD V.2.0  has been enabled\n";
	private static final String OFF = "[INFO] CustomRTD has been disabled\n";
	private static final String ROLLED = "§6[CustomRTD] §aann rolled 1 (out of 1)\n";
	private static final String SELF = "§6[CustomRTD] §aYou rolled 1 (out of 1)\n";

	@Rule
	public TemporaryFolder server = new TemporaryFolder();

	private Path config() {
		return server.getRoot().toPath().resolve("plugins/CustomRTD/config.yml");
	}

	/**
	 * Config text is written before the server starts so that enable reads it. System.out is
	 * swapped for a UTF-8 capture and restored once the server's input ends.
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
		assertEquals(ON + "[to ann] " + ROLLED + "[to bob] " + ROLLED + OFF,
				run("MaxRoll: 1\nRadius: 0\n", "join ann w 0 0 0", "join bob nether 0 0 0", "ann /roll"));
		assertEquals("MaxRoll: 1\nRadius: 0\n", Files.readString(config()));
	}

	@Test
	public void rollIsToldToNearbyPlayersSeeAllRollsAndTheRollerWithoutSelfReference() throws Exception {
		// With UseSelfReference false, ann gets the same broadcast line as the others, and gets it
		// last. bob at distance 10 hears it and eve hears it by SeeAllRolls, while cid at 11 and
		// dan in the nether do not.
		assertEquals(ON + "[to bob] " + ROLLED + "[to eve] " + ROLLED + "[to ann] " + ROLLED + OFF,
				run("MaxRoll: 1\nRadius: 10\nUseSelfReference: false\n", "join ann w 0 0 0", "join bob w 6 8 0",
						"join cid w 11 0 0", "join dan nether 0 0 0", "join eve w 900 0 0 CustomRTD.SeeAllRolls", "ann /roll"));
	}

	@Test
	public void chooseMaxRollLimitAndUnlimited() throws Exception {
		String error = "[to bob] §6[CustomRTD] §cInvalid Argument: Try a ";
		// RollLimit 0 rejects bob's /roll 1 as too high, while cid's Unlimited permission lets
		// /roll 1 through.
		assertEquals(ON + "[to ann] §6[CustomRTD] §cYou do not have permission to perform this command\n" + error
				+ "lower number\n" + error + "number greater than 0. (/roll 6)\n" + error + "number. (/roll 6)\n"
				+ "[to bob] §6[CustomRTD] §cInvalid Number of Arguments. Try /roll or /roll <max>\n" + "[to cid] " + SELF + OFF,
				run("RollLimit: 0\n", "join ann w 0 0 0", "join bob w 0 0 0 CustomRTD.ChooseMax",
						"join cid x 0 0 0 CustomRTD.ChooseMax CustomRTD.Unlimited", "ann /roll 1", "bob /roll 1", "bob /roll 0",
						"bob /roll six", "bob /roll 1 2", "cid /roll 1"));
	}

	@Test
	public void cooldownSkippedByNoCooldownAndNotStartedByRejectedCommands() throws Exception {
		// ann's rejected /roll 1 starts no cooldown, so her next /roll succeeds and the third must
		// wait 100 seconds. bob's NoCooldown lets him roll twice.
		assertEquals(ON + "[to ann] §6[CustomRTD] §cYou do not have permission to perform this command\n[to ann] " + SELF
				+ "[to ann] §6[CustomRTD] §cWait 100 seconds before you roll again, ann.\n[to bob] " + SELF + "[to bob] "
				+ SELF + OFF,
				run("Cooldown: 100\nMaxRoll: 1\n", "join ann w 0 0 0", "join bob x 0 0 0 CustomRTD.NoCooldown",
						"ann /roll 1", "ann /roll", "ann /roll", "bob /roll", "bob /roll"));
	}

	@Test
	public void consoleGetsPrefixAndPlayerExpected() throws Exception {
		assertEquals(ON + "[INFO] §6[CustomRTD] Player Expected\n" + OFF, run(null, "/roll"));
	}
}
