// Bukkit API stand-in
package org.bukkit.event.block

import org.bukkit.Block
import org.bukkit.entity.Player

enum class Action
{
	// Bukkit also has LEFT_CLICK_AIR, RIGHT_CLICK_AIR and PHYSICAL.
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}

class BlockBreakEvent(val block: Block, val player: Player)
{
	var isCancelled = false
}
