// Bukkit API stand-in
package org.bukkit.inventory

import org.bukkit.Material
import org.bukkit.enchantments.Enchantment

class ItemStack(val type: Material)
{
	val enchantments = HashMap<Enchantment, Int>()

	fun getEnchantmentLevel(enchantment: Enchantment) = enchantments[enchantment] ?: 0
	fun addUnsafeEnchantment(enchantment: Enchantment, level: Int) { enchantments[enchantment] = level }
	/**
	 * Prints only the type; Bukkit's also shows the amount.
	 */
	override fun toString() = type.toString()
}
