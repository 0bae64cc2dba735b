// Stand-in for the Bukkit server: loads one plug-in jar, then takes typed lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.logging.ConsoleHandler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	private static final Logger LOG = Logger.getLogger("Minecraft");

	static {
		LOG.setUseParentHandlers(false);
		LOG.addHandler(new ConsoleHandler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}
		});
	}

	public static void main(String[] args) throws Exception {
		URL jar = new File(args[0]).toURI().toURL();
		run(new URLClassLoader(new URL[] { jar }, StandInServer.class.getClassLoader()), new File("."),
				new InputStreamReader(System.in));
	}

	public static void run(ClassLoader loader, File serverFolder, Reader typed) throws Exception {
		BufferedReader in = new BufferedReader(typed);
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) yml.get("commands");
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
		plugin.init(description, new File(serverFolder, "plugins/" + description.getName()));
		Bukkit.players.clear();
		plugin.onEnable();
		CommandSender console = new CommandSender() {
		};
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words[0].equals("join")) {
					Location location = new Location(new World(words[2]), Double.parseDouble(words[3]),
							Double.parseDouble(words[4]), Double.parseDouble(words[5]));
					Bukkit.players.add(new Player(words[1], location, Set.of(Arrays.copyOfRange(words, 6, words.length))));
				} else if (!line.isBlank()) {
					int at = words[0].startsWith("/") ? 0 : 1;
					CommandSender sender = at == 0 ? console : Bukkit.players.stream()
							.filter(player -> player.getName().equals(words[0])).findFirst()
							.orElseThrow(() -> new IllegalArgumentException(words[0] + " is not online"));
					String label = words[at].substring(1);
					// Only plugin.yml command names match, lowercased. Bukkit also accepts
					// declared aliases and the plugin-name prefix.
					if (commands.containsKey(label.toLowerCase())) {
						// The boolean from onCommand is dropped here. Bukkit sends the command's
						// plugin.yml usage text when it is false.
						plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, at + 1, words.length));
					} else if (sender instanceof Player player) {
						player.sendMessage("Unknown command");
					} else {
						LOG.info("Unknown command");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		plugin.onDisable();
	}
}
