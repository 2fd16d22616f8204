// Bukkit API stand-in
package org.bukkit.configuration.file

import java.io.File
import org.yaml.snakeyaml.Yaml

class FileConfiguration(val file: File)
{
	// The values set in the file, if there is one
	val values: MutableMap<String, Any> = if (file.exists()) Yaml().load(file.readText()) else LinkedHashMap()
	val defaults = LinkedHashMap<String, Any>()
	var copyDefaults = false

	fun addDefault(path: String, value: Any) { defaults[path] = value }
	fun options() = this
	fun copyDefaults(value: Boolean) { copyDefaults = value }
	/**
	 * A missing key throws here; Bukkit's getInt gives 0, getBoolean false.
	 */
	fun getInt(path: String) = get(path) as Int
	fun getBoolean(path: String) = get(path) as Boolean
	private fun get(path: String) = values[path] ?: defaults[path]

	fun save()
	{
		if (copyDefaults)
		{
			values.putAll(defaults - values.keys)
		}
		file.parentFile.mkdirs()
		file.writeText(Yaml().dump(values))
	}
}
