// Bukkit API stand-in
package org.bukkit.potion

enum class PotionEffectType
{
	FAST_DIGGING
}

class PotionEffect(val type: PotionEffectType, val amplifier: Int)
