/*
 * Handles the /roll command for a Bukkit plugin by picking a number from 1 to a maximum and
 * telling players the result. The maximum comes from the config key MaxRoll, or from the single
 * argument if the roller has CustomRTD.ChooseMax. When the config Radius is positive, the result
 * goes to chosen players in the roller's world; otherwise it is broadcast. onEnable writes the
 * default config so that onCommand's lookups find values.
 */
package me.MilaTec.CustomRTD;

import java.io.File;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomRTD extends JavaPlugin {
	public final Logger log = Logger.getLogger("Minecraft");
	public static CustomRTD plugin;

	@Override
	public void onDisable() {
		PluginDescriptionFile pdffile = this.getDescription();
		this.log.info(pdffile.getName() + " has been disabled");
	}

	@Override
	public void onEnable() {
		PluginDescriptionFile pdffile = this.getDescription();
		this.log.info(pdffile.getName() + " V." + pdffile.getVersion()
				+ "  has been enabled");
		// The default config is written only when missing, so edits to an existing config.yml are
		// kept.
		File config = new File(this.getDataFolder(), "config.yml");
		if (!config.exists()) {
			this.saveDefaultConfig();
		}
		this.saveConfig();
	}

	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String commandLabel, final String[] args) {
		final String prefix = ChatColor.GOLD + "[CustomRTD] ";
		// This is null for console senders; it is used only inside the instanceof check below.
		final Player player = sender instanceof Player ? (Player) sender : null;

		if (commandLabel.equalsIgnoreCase("roll")) {
			if (sender instanceof Player) {
				if (args.length > 1) {
					player.sendMessage(prefix
							+ ChatColor.RED
							+ "Invalid Number of Arguments. "
							+ "Try /roll or /roll <max>");
					return false;
				}
				World world = player.getWorld();
				Random rnd = new Random();
				int Max = 0;
				// getInt returns 0 for a missing key, which the Max < 1 check then rejects.
				if (args.length < 1) {
					Max = this.getConfig().getInt("MaxRoll");
				} else {
					if (!player.hasPermission("CustomRTD.ChooseMax")) {
						player.sendMessage(prefix + ChatColor.RED
								+ "You do not have permission to perform this command");
						return false;
					}
					try {
						// This throws NumberFormatException for text like "six" or for values
						// outside int range.
						Max = Integer.parseInt(args[0]);
					} catch (final Exception e) {
						player.sendMessage(prefix + ChatColor.RED
								+ "Invalid Argument: Try a number. (/roll 6)");
						return false;
					}
				}
				// nextInt needs a positive bound
				if (Max < 1) {
					player.sendMessage(prefix + ChatColor.RED
							+ "Invalid Argument: Try a number greater than 0. (/roll 6)");
					return false;
				}
				// nextInt(Max) yields 0 to Max-1, so adding 1 gives 1 to Max; Max 6 gives 1 to 6.
				int number = rnd.nextInt(Max) + 1;
				Player[] onlinePlayers = Bukkit.getOnlinePlayers();
				int distance = this.getConfig().getInt("Radius");
				if (distance > 0) {
					for (int x = 0; x < onlinePlayers.length; x++) {
						Player PlayerInRange = onlinePlayers[x];
						World testworld = PlayerInRange.getWorld();
						// Location.distance needs both points in one world, so players elsewhere,
						// even with SeeAllRolls, get no message.
						if (testworld.equals(world)) {
							Location location = player.getLocation();
							Location testlocation = PlayerInRange.getLocation();
							// in range and not the roller, or allowed to see
							// all rolls
							if (((location.distance(testlocation) <= distance) && (PlayerInRange
									.getName() != (player.getName())))
									|| PlayerInRange
											.hasPermission("CustomRTD.SeeAllRolls")) {
								PlayerInRange.sendMessage(prefix
										+ player.getDisplayName()
										+ ChatColor.GREEN + " rolled "
										+ number + " (out of " + Max + ")");
							}
						}

					}
					// In radius mode the roller always gets their own result here.
					player.sendMessage(prefix + ChatColor.GREEN
							+ "You rolled " + number + " (out of " + Max + ")");
				} else {
					// A Radius of 0 or less sends the roll to every online player.
					Bukkit.broadcastMessage(prefix + player.getDisplayName()
							+ ChatColor.GREEN + " rolled " + number
							+ " (out of " + Max + ")");
				}
			} else {

				log.info("Player Expected");
			}
		}
		// Also reached for labels other than roll, and after a console roll attempt.
		return true;

	}
}
