/*
 * Drives a plugin, loaded from plugin.yml by Server, with clicks on bedrock and checks what it
 * breaks, drops, plays and says. enable must come before click, which fires a PlayerInteractEvent
 * and returns the block's type, AIR after a break. world and player outlive each enable, so their
 * records pile up within one test.
 */
package io.github.cynodor.bedrockbreaker

import java.io.File
import kotlin.io.path.createTempDirectory
import net.md_5.bungee.api.ChatColor
import org.bukkit.*
import org.bukkit.Material.*
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Player
import org.bukkit.event.*
import org.bukkit.event.block.*
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.potion.*
import org.junit.Assert.assertEquals
import org.junit.Test

class BedrockBreakerTest : Listener
{
	// Server.enable reads <plugins>/<name from plugin.yml>/config.yml, so this file is used only
	// if that name is BedrockBreaker.
	val config = File(createTempDirectory().toFile(), "BedrockBreaker/config.yml")
	val world = World()
	val player = Player(world, GameMode.SURVIVAL, haste(1))
	lateinit var server: Server

	// Loads the plugin over this config.yml, if given
	fun enable(text: String = "")
	{
		// With no text any earlier file stays, so a first enable() lets the plugin write its
		// defaults.
		if (text != "")
		{
			config.parentFile.mkdirs()
			config.writeText(text)
		}
		server = Server(config.parentFile.parentFile)
		server.enable()
	}

	// Amplifiers count from 0: haste(1) is Haste II, and haste(0) is refused below.
	fun haste(amplifier: Int) = PotionEffect(PotionEffectType.FAST_DIGGING, amplifier)

	// A left click on bedrock with an Efficiency V diamond pickaxe, unless told otherwise
	fun click(player: Player = this.player, efficiency: Int = 5, item: ItemStack? = ItemStack(DIAMOND_PICKAXE), action: Action = Action.LEFT_CLICK_BLOCK, block: Block = Block(BEDROCK)): Material
	{
		if (efficiency > 0)
		{
			item?.addUnsafeEnchantment(Enchantment.DIG_SPEED, efficiency)
		}
		server.pluginManager.callEvent(PlayerInteractEvent(player, action, item, block))
		return block.type
	}

	fun wait(time: String) = "${ChatColor.RED}You must wait $time before breaking another bedrock!"

	@Test
	fun enableWritesDefaultsAndUsesSetValues()
	{
		enable()
		assertEquals("{cooldown: 10, scale-cooldown: false}\n", config.readText())
		enable("cooldown: 0")
		click()
		assertEquals(AIR, click())
	}

	@Test
	fun survivalBreakDropsBedrockAndWaitsOutTheCooldown()
	{
		enable()
		val block = Block(BEDROCK)
		assertEquals(AIR, click(block = block))
		assertEquals("{BEDROCK=${block.location}} [BLOCK_METAL_BREAK]", "${world.drops} ${player.sounds}")
		// Right after a break 10 seconds are left; after 9 more seconds, 1 second; after 10 in
		// all, the click breaks.
		click()
		server.advance(9 * 20)
		click()
		server.advance(20)
		assertEquals(AIR, click())
		assertEquals(listOf(wait("10 seconds"), wait("1 second")), player.messages)
	}

	@Test
	fun refusalsKeepTheBedrock()
	{
		enable()
		click(item = null)
		click(item = ItemStack(BEDROCK))
		click(action = Action.RIGHT_CLICK_BLOCK)
		click(efficiency = 0)
		click(efficiency = 4)
		val weak = listOf(Player(world, GameMode.SURVIVAL), Player(world, GameMode.SURVIVAL, haste(0)))
		weak.forEach { click(it) }
		val efficiency = "${ChatColor.RED}You must have efficiency V to break bedrock!"
		val haste = "${ChatColor.RED}You must have Haste II to break bedrock!"
		// The default player's five refusals give just two efficiency messages, so some refusals
		// stay silent.
		assertEquals(listOf(efficiency, efficiency, haste, haste), player.messages + weak.flatMap { it.messages })
		assertEquals("{}", "${world.drops}")
		assertEquals(BEDROCK, click(Player(world, GameMode.ADVENTURE)))
	}

	@Test
	fun scaledCooldownShortensWithEfficiency()
	{
		// Cooldown 10 with efficiency 7 asks for 8 seconds, and cooldown 3 with efficiency 10 for
		// 1 second; each enable builds a new plugin on a new Server.
		enable("scale-cooldown: true")
		click(efficiency = 7)
		click(efficiency = 7)
		enable("cooldown: 3\nscale-cooldown: true")
		click(efficiency = 10)
		click(efficiency = 10)
		assertEquals(listOf(wait("8 seconds"), wait("1 second")), player.messages)
	}

	@Test
	fun creativeBreaksWithoutDropOrWait()
	{
		enable()
		val creative = Player(world, GameMode.CREATIVE)
		click(creative, 0)
		assertEquals(AIR, click(creative, 0))
		assertEquals("{} [] []", "${world.drops} ${creative.sounds} ${creative.messages}")
	}

	// Cancels breaks, as another plugin may
	@EventHandler(priority = EventPriority.LOW)
	fun protect(event: BlockBreakEvent) { event.isCancelled = true }

	@Test
	fun breakCancelledByAnotherListenerKeepsTheBedrock()
	{
		enable()
		// protect cancels each BlockBreakEvent at LOW priority, and the bedrock must then stay.
		server.pluginManager.registerEvents(this, null)
		assertEquals(BEDROCK, click())
	}
}
