package io.github.cynodor.bedrockbreaker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BedrockBreaker extends JavaPlugin implements Listener
{
	HashMap<Player, Integer> timer = new HashMap<Player, Integer>();
	HashMap<Player, Integer> cooldown = new HashMap<Player, Integer>();
	FileConfiguration config = this.getConfig();
	
	@Override
	public void onEnable()
	{
		getLogger().info("Enabling BedrockBreaker v1.2");
		getServer().getPluginManager().registerEvents(this, this);
		config.addDefault("cooldown", 10);
		config.addDefault("scale-cooldown", false);
		config.options().copyDefaults(true);
		saveConfig();
		decrease();
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerInteract(PlayerInteractEvent event)
	{
		Player player = event.getPlayer();
		if (event.getAction() != Action.LEFT_CLICK_BLOCK)
		{
			return;
		}
		if (event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.BEDROCK)
		{	
			if (event.getItem() == null)
			{
				return;
			}
			if (!(event.getItem().getType() == Material.DIAMOND_PICKAXE) || player.getGameMode() == GameMode.ADVENTURE)
			{
				return;
			}
			// Check if player is in survival or not
			if (player.getGameMode() == GameMode.SURVIVAL)
			{
				// Init enchant checks
				if (!event.getItem().getEnchantments().containsKey(Enchantment.DIG_SPEED))
				{
					player.sendMessage(ChatColor.RED + "You must have efficiency V to break bedrock!");
					return;
				}
				else if (event.getItem().getEnchantmentLevel(Enchantment.DIG_SPEED) < 5)
				{
					player.sendMessage(ChatColor.RED + "You must have efficiency V to break bedrock!");
					return;
				}
				

				// See whether or not to scale cooldown
				if (getConfig().getBoolean("scale-cooldown"))
				{	
					// Scale cooldown respectively
					int dropcooldown = config.getInt("cooldown") - (event.getItem().getEnchantmentLevel(Enchantment.DIG_SPEED) - 5);
					// Stronger Efficiency shortens the wait, with a floor of one second. For
					// example, cooldown 10 with Efficiency VII gives 10 - (7 - 5) = 8, and
					// cooldown 3 with Efficiency X gives -2, which becomes 1.
					if (dropcooldown < 1)
					{
						dropcooldown = 1;
					}
					// The cooldown is stored before the Haste check, so it is set even when that
					// check then rejects the player.
					cooldown.put(player, dropcooldown);
				} 
				else
				{
					// Use the configured cooldown unchanged
					cooldown.put(player, config.getInt("cooldown"));
				}

				// Check if player has haste II
				if (!player.hasPotionEffect(PotionEffectType.FAST_DIGGING))
				{
					player.sendMessage(ChatColor.RED + "You must have Haste II to break bedrock!");
					return;
				}
				else if (player.getPotionEffect(PotionEffectType.FAST_DIGGING).getAmplifier() < 1)
				{
					player.sendMessage(ChatColor.RED + "You must have Haste II to break bedrock!");
					return;
				}
			}
			
			// Check if player is still on cooldown
			if (timer.containsKey(player))
			{
				// A stored value of 0 blocks nothing, so a configured cooldown of 0 allows
				// breaking again at once.
				if (timer.get(player) > 1)
				{
					player.sendMessage(ChatColor.RED + "You must wait " + timer.get(player) + " seconds before breaking another bedrock!");
					return;
				}
				else if (timer.get(player) == 1)
				{
					player.sendMessage(ChatColor.RED + "You must wait " + timer.get(player) + " second before breaking another bedrock!");
					return;
				}
			}
			
			// Call BlockBreakEvent to initiate cooldown process
			this.getServer().getPluginManager().callEvent(new BlockBreakEvent(event.getClickedBlock(), player));
		}
		else
		{
			return;
		}
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onBlockBreakEvent(BlockBreakEvent event)
	{
		// Cancelling at a lower priority stops the bedrock from being removed.
		if (event.isCancelled())
		{
			return;
		}	
		if (event.getBlock() != null && event.getBlock().getType() == Material.BEDROCK)
		{	
			// Set the block to air
			Player player = event.getPlayer();
			event.getBlock().setType(Material.AIR);

			// Check if player is in survival or not
			if (player.getGameMode() == GameMode.SURVIVAL)
			{
				// produce effects
				player.playSound(player.getLocation(), Sound.BLOCK_METAL_BREAK, 1, 1);			
				// Only survival players get a drop and a timer, so other game modes are never put
				// on cooldown.
				player.getWorld().dropItemNaturally(event.getBlock().getLocation(), new ItemStack(Material.BEDROCK));

				// Add to timer database
				timer.put(player, cooldown.get(player));
			}	
		}
		else
		{
			return;
		}
	}
	
	// Decrease cooldown for every second
	public void decrease()
	{
		// This repeats every 20 ticks with no initial delay, which is one second at 20 ticks per
		// second. It runs on the main thread, like the event handlers that share this map.
		new BukkitRunnable()
		{
			@Override
			public void run()
			{	
				// Loop through players in HashMap
				Iterator<Map.Entry<Player, Integer>> it = timer.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry<Player, Integer> e = it.next();
					// A value of 1 is removed rather than decremented, so a timer of N blocks the
					// player for about N runs.
					if (e.getValue() > 1)
					{
						// Remove 1 from timer
						// Replacing the value of an existing key is not a structural change, so
						// the iterator stays valid.
						timer.put(e.getKey(), e.getValue() - 1);
					}
					else
					{
						// Remove from database, has expired
						it.remove();
					}
				}

			}
		}.runTaskTimer(this, 0, 20L);
	}
	
	// On plugin disable
	public void onDisable()
	{	
		getLogger().info("Disabling BedrockBreaker...");
	}
}
