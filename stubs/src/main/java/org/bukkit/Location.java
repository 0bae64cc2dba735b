// Stand-in for the Bukkit server API: a point in a world.
package org.bukkit;

public record Location(World world, double x, double y, double z) {
	public double distance(Location other) {
		if (!world.equals(other.world)) {
			throw new IllegalArgumentException("Cannot measure distance between worlds");
		}
		return Math.sqrt(Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2));
	}
}
