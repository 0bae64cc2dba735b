// Stand-in for the Bukkit server API: a world, equal to every other of its name.
package org.bukkit;

public record World(String name) {
}
