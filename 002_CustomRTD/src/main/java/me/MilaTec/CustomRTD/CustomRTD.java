/*
 * Handles a dice-roll command for a Bukkit server. It picks a number from 1 to a maximum, applies
 * a per-player cooldown and sends the result to nearby players or to the whole server. Each
 * command reads the prefix, messages, limits and radius from the plugin config again. Cooldowns
 * are kept in an in-memory map keyed by player name, so they are lost whenever the plugin object
 * is recreated.
 */
package me.MilaTec.CustomRTD;

import java.io.File;
import java.util.HashMap;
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

	public static CustomRTD plugin;
	public final Logger log = Logger.getLogger("Minecraft");

	public void onDisable() {
		PluginDescriptionFile pdffile = this.getDescription();
		this.log.info(pdffile.getName() + " has been disabled");

	}

	public void onEnable() {

		PluginDescriptionFile pdffile = this.getDescription();
		this.log.info(pdffile.getName() + " V." + pdffile.getVersion()
				+ "  has been enabled");

		// The default config is written only when no file exists, so an edited config.yml is not
		// overwritten on startup.
		File config = new File(this.getDataFolder(), "config.yml");
		if (!config.exists()) {
			this.saveDefaultConfig();
		}
		this.saveConfig();

	}

	/**
	 * Stores each player's last successful roll time in milliseconds since the epoch.
	 */
	HashMap<String, Long> playermap = new HashMap<String, Long>();

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		String prefix = ChatColor.translateAlternateColorCodes('&',
				this.getConfig().getString("Prefix")) + " ";
		Player player = sender instanceof Player ? (Player) sender : null;
		if (commandLabel.equalsIgnoreCase("roll")) {

			if (sender instanceof Player) {
				World world = player.getWorld();
				Random rnd = new Random();
				int Max = 0;

				// A first-time roller gets a timestamp seeded Cooldown*1000+1 ms in the past, so
				// the elapsed time already exceeds the cooldown. For example, with Cooldown 10 the
				// seed is 10001 ms ago and the first roll passes.
				if (!playermap.containsKey(player.getName())) {
					playermap.put(player.getName(), System
							.currentTimeMillis()
							- (this.getConfig().getInt("Cooldown") * 1000 + 1));

				}
				if (((System.currentTimeMillis() - playermap.get(player
						.getName())) < (this.getConfig().getInt("Cooldown") * 1000))
						&& !player.hasPermission("CustomRTD.NoCooldown")) {
					// Remaining seconds come from Cooldown minus whole elapsed seconds, using
					// integer division. For example, Cooldown 10 and 3500 ms elapsed gives 10 - 3
					// = 7.
					String cooldownMessage = ChatColor.translateAlternateColorCodes(
							'&', this.getConfig().getString("CooldownMessage")
									.replace(
											"%t",
											Long.toString(this
															.getConfig()
															.getInt("Cooldown")
															- ((System
																	.currentTimeMillis() - playermap.get(player
																	.getName())) / 1000))));
					player.sendMessage(prefix
							+ cooldownMessage.replaceAll("%p",
									player.getDisplayName()));
					return false;
				}

				// With no argument, MaxRoll from the config is used. One argument needs the
				// ChooseMax permission and is capped by RollLimit unless the player has Unlimited.
				if (args.length > 1) {
					player.sendMessage(prefix
							+ ChatColor.RED
							+ "Invalid Number of Arguments. Try /roll or /roll <max>");
					return false;
				} else if (args.length >= 1) {
					if (!player.hasPermission("CustomRTD.ChooseMax")) {
						player.sendMessage(prefix
								+ ChatColor.translateAlternateColorCodes('&',
										this.getConfig().getString(
												"NoPermissionsMessage")));
						return false;
					}
					// A non-numeric argument makes parseInt throw, and the catch reports it as an
					// invalid number.
					try {
						if (!player.hasPermission("CustomRTD.Unlimited")
								&& Integer.parseInt(args[0]) > this.getConfig()
										.getInt("RollLimit")) {
							player.sendMessage(prefix + ChatColor.RED
									+ "Invalid Argument: Try a lower number");
							return false;

						}
						Max = Integer.parseInt(args[0]);
					} catch (Exception e) {
						player.sendMessage(prefix
								+ ChatColor.RED
								+ "Invalid Argument: Try a number. (/roll 6)");
						return false;
					}
				} else {
					Max = this.getConfig().getInt("MaxRoll");
				}
				// This check catches zero or negative values from either the argument or MaxRoll
				// before nextInt, which needs a positive bound.
				if (Max < 1) {
					player.sendMessage(prefix + ChatColor.RED
							+ "Invalid Argument: Try a number greater than 0. (/roll 6)");
					return false;
				}
				// The cooldown restarts only after every validation has passed, so rejected
				// attempts do not reset it.
				playermap.put(player.getName(), System.currentTimeMillis());
				// nextInt(Max) returns 0 to Max-1, and adding 1 gives 1 to Max. For example, Max 6
				// rolls 1 to 6.
				int number = rnd.nextInt(Max) + 1;
				Player[] onlinePlayers = Bukkit.getOnlinePlayers();
				int distance = this.getConfig().getInt("Radius");
				String Message = prefix
						+ this.getConfig().getString("RollMessage")
								.replace("%n", Integer.toString(number));
				Message = Message.replaceAll("%m", Integer.toString(Max));
				Message = ChatColor.translateAlternateColorCodes('&', Message);

				// A positive Radius limits delivery to players in the same world within that
				// distance, or to those with SeeAllRolls. A Radius of zero or less falls through
				// to a server-wide broadcast.
				if (distance > 0) {
					for (int x = 0; x < onlinePlayers.length; x++) {
						Player PlayerInRange = onlinePlayers[x];
						World testworld = PlayerInRange.getWorld();
						if (testworld.equals(world)) {
							Location location = player.getLocation();
							Location testlocation = PlayerInRange.getLocation();
							if ((location.distance(testlocation) <= distance)
									|| PlayerInRange
											.hasPermission("CustomRTD.SeeAllRolls")) {
								if (PlayerInRange.getName() != player.getName()) {
									PlayerInRange.sendMessage(Message
											.replaceAll("%p",
													player.getDisplayName()));
								}
							}
						}
					}
					// The roller's own copy may show the configured SelfReference text in place of
					// their display name.
					if (this.getConfig().getBoolean("UseSelfReference")) {
						Message = Message.replaceAll("%p", this.getConfig()
								.getString("SelfReference"));
					}else{
						Message = Message.replaceAll("%p", player.getDisplayName());
					}
					player.sendMessage(Message);
					return true;

				}
				Bukkit.broadcastMessage(Message.replaceAll("%p",
						player.getDisplayName()));
			} else {
				// Console and other non-player senders only get a log line.
				log.info(prefix + "Player Expected");
			}
		}
		return true;
	}
}
