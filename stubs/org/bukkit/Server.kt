// Bukkit API stand-in: the types the plugin never names, the server, and the start
package org.bukkit

import java.io.File
import java.lang.reflect.Method
import org.bukkit.configuration.file.*
import org.bukkit.enchantments.*
import org.bukkit.entity.*
import org.bukkit.event.*
import org.bukkit.event.block.*
import org.bukkit.event.player.*
import org.bukkit.inventory.*
import org.bukkit.plugin.java.*
import org.bukkit.potion.*
import org.bukkit.scheduler.*
import org.yaml.snakeyaml.Yaml

enum class GameMode
{
	SURVIVAL, CREATIVE, ADVENTURE
}

enum class Material
{
	AIR, BEDROCK, DIAMOND_PICKAXE
}

enum class Sound
{
	BLOCK_METAL_BREAK
}

class Location

class Block(var type: Material)
{
	val location = Location()
}

class World
{
	val drops = LinkedHashMap<ItemStack, Location>()

	// Only records the drop, keyed by item; Bukkit spawns an item entity and returns it.
	fun dropItemNaturally(location: Location, item: ItemStack) { drops[item] = location }
}

class PluginManager
{
	val handlers = LinkedHashMap<Method, Listener>()

	// plugin is ignored, so null is accepted; Bukkit's registerEvents needs an enabled plugin.
	fun registerEvents(listener: Listener, plugin: JavaPlugin?)
	{
		listener.javaClass.methods.filter { it.isAnnotationPresent(EventHandler::class.java) }.associateWithTo(handlers) { listener }
	}

	// Runs each handler that takes the event, LOWEST priority first
	fun callEvent(event: Any)
	{
		// A handler's exception propagates here, wrapped by reflection; Bukkit logs it and goes
		// on.
		for ((method, listener) in handlers.entries.sortedBy { it.key.getAnnotation(EventHandler::class.java).priority })
		{
			if (method.parameterTypes[0].isInstance(event))
			{
				method.invoke(listener, event)
			}
		}
	}
}

class Server(val plugins: File)
{
	val pluginManager = PluginManager()
	val tasks = ArrayList<BukkitRunnable>()
	var tick = 0L

	fun enable(): JavaPlugin
	{
		val description = Yaml().load<Map<String, String>>(javaClass.getResourceAsStream("/plugin.yml"))
		nextServer = this
		nextConfig = FileConfiguration(File(plugins, description["name"] + "/config.yml"))
		val plugin = Class.forName(description["main"]).getDeclaredConstructor().newInstance() as JavaPlugin
		plugin.onEnable()
		return plugin
	}

	// Runs this many ticks, 20 to a second
	fun advance(ticks: Long)
	{
		val end = tick + ticks
		while (tick < end)
		{
			for (task in tasks.filter { it.nextTick == tick })
			{
				task.nextTick += task.period
				task.run()
			}
			tick++
		}
	}
}

// The start: a survival player breaks bedrock, is told to wait, and breaks more after the cooldown
fun main()
{
	val server = Server(File("target/plugins"))
	val plugin = server.enable()
	val player = Player(World(), GameMode.SURVIVAL, PotionEffect(PotionEffectType.FAST_DIGGING, 1))
	val pickaxe = ItemStack(Material.DIAMOND_PICKAXE).apply { addUnsafeEnchantment(Enchantment.DIG_SPEED, 5) }
	fun click(block: Block)
	{
		server.pluginManager.callEvent(PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, pickaxe, block))
		println("Second ${server.tick / 20}: ${block.type}, drops ${player.world.drops.keys}, ${player.messages}, ${player.sounds}")
	}
	val second = Block(Material.BEDROCK)
	click(Block(Material.BEDROCK))
	click(second)
	server.advance(20L * plugin.config.getInt("cooldown"))
	click(second)
	plugin.onDisable()
}
