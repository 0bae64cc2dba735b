// Stand-in for the Bukkit server API: the players online on the stand-in server.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {
	static final List<Player> players = new ArrayList<>();

	public static Player[] getOnlinePlayers() {
		return players.toArray(new Player[0]);
	}

	public static void broadcastMessage(String message) {
		for (Player player : players) {
			player.sendMessage(message);
		}
	}
}
