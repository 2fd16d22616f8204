// Bukkit API stand-in
package org.bukkit.entity

import org.bukkit.*
import org.bukkit.potion.*

class Player(val world: World, val gameMode: GameMode, vararg effects: PotionEffect)
{
	val messages = ArrayList<String>()
	val sounds = ArrayList<Sound>()
	val effects = effects.associateBy { it.type }
	val location = Location()

	fun sendMessage(message: String) { messages.add(message) }
	// Only records the sound; Bukkit plays it to the player.
	fun playSound(location: Location, sound: Sound, volume: Float, pitch: Float) { sounds.add(sound) }
	fun hasPotionEffect(type: PotionEffectType) = type in effects
	fun getPotionEffect(type: PotionEffectType) = effects[type]
}
