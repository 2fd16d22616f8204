// Bukkit API stand-in
package org.bukkit.plugin.java

import java.util.logging.Logger
import org.bukkit.Server
import org.bukkit.configuration.file.FileConfiguration

// Set by the server before it constructs a plugin, whose fields may use them
lateinit var nextServer: Server
lateinit var nextConfig: FileConfiguration

abstract class JavaPlugin
{
	val server = nextServer
	val config = nextConfig
	val logger = Logger.getLogger(javaClass.simpleName)

	open fun onEnable() { }
	open fun onDisable() { }
	fun saveConfig() { config.save() }
}
