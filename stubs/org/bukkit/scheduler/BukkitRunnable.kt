// Bukkit API stand-in
package org.bukkit.scheduler

import org.bukkit.plugin.java.JavaPlugin

abstract class BukkitRunnable : Runnable
{
	var nextTick = 0L
	var period = 0L

	// Returns no task and offers no cancel, unlike Bukkit.
	fun runTaskTimer(plugin: JavaPlugin, delay: Long, period: Long)
	{
		nextTick = plugin.server.tick + delay
		this.period = period
		plugin.server.tasks.add(this)
	}
}
