// Stand-in for the Bukkit server API: the command typed.
package org.bukkit.command;

public class Command {
}
