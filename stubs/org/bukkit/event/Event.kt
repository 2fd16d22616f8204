// Bukkit API stand-in
package org.bukkit.event

interface Listener

enum class EventPriority
{
	// Bukkit also has NORMAL, HIGHEST and MONITOR.
	LOWEST, LOW, HIGH
}

annotation class EventHandler(val priority: EventPriority)
