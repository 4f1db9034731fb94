/*
 * Plugin entry point that wires the /hologram executor and the damage listener and restores saved
 * holograms from holograms.yml on enable. On disable it despawns all hologram and damage-indicator
 * stands. Holograms exist as entities only while the plugin runs, and the yml file rewritten by
 * Commands is what carries them across restarts.
 */
package com.syvinor;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public final class ThePlugin extends JavaPlugin {

    /**
     * ev has to be the listener that gets registered, because removeHpStands reads its list on
     * disable.
     */
    private Events ev = new Events(this);
    private Commands commands = new Commands(this);

    @Override
    public void onEnable() {

        this.getCommand("hologram").setExecutor(commands::holo);

        getServer().getPluginManager().registerEvents(ev, this);



        // loadConfiguration gives an empty configuration when the file is missing, so a first
        // start loads no holograms.
        YamlConfiguration file =  YamlConfiguration.loadConfiguration(new File(getDataFolder(), "holograms.yml"));

        Commands.setStands(loadArmorStands(file));
    }

    @Override
    public void onDisable() {
        // Despawns indicators still waiting for their removal task, then every hologram stand.
        // Saved holograms are spawned again from the file on the next enable.
        removeHpStands();
        removeArmorStands(Commands.getStands());


    }

    /**
     * Returns the map at once but fills it in a task scheduled for the next tick, so the map stays
     * empty until that task runs. Commands keeps this same instance, which is how the later fill
     * reaches it.
     */
    public Map<String, LinkedList<ArmorStand>> loadArmorStands(YamlConfiguration file) {
        Map<String, LinkedList<ArmorStand>> stands = new HashMap<>();
        new BukkitRunnable() {
            public void run() {
                Set<String> keys = file.getKeys(false);
                getLogger().info("Loading ArmorStands:");
                if (keys != null) {
                    for (String s : keys) {
                        String world = file.getString(s + ".pos.world");
                        // Entries without a world, or whose world isn't loaded, are skipped. They
                        // are then missing from the map, so the next /hologram save leaves them
                        // out of the file.
                        if (world == null || Bukkit.getServer().getWorld(world) == null) {
                            continue;
                        }
                        Location loc = new Location(Bukkit.getServer().getWorld(world), file.getDouble(s + ".pos.x"), file.getDouble(s + ".pos.y"), file.getDouble(s + ".pos.z"));
                        Bukkit.getServer().getWorld(world).getBlockAt(loc).getType();
                        LinkedList<String> text = new LinkedList<>(file.getStringList(s + ".text"));
                        LinkedList<ArmorStand> standlist = new LinkedList<>();
                        // Spawns one stand per saved text line, starting at the saved position
                        // with each next line tavolsag lower: y 64.0, 63.74, 63.48.
                        for (String name : text) {
                            ArmorStand a = (ArmorStand) Bukkit.getServer().getWorld(world).spawnEntity(loc, EntityType.ARMOR_STAND);
                            a.setCustomName(name);
                            a.setBasePlate(false);
                            a.setVisible(false);
                            a.setGravity(false);
                            a.setMarker(true);
                            a.setCustomNameVisible(true);
                            loc.add(new Vector(0, -Commands.tavolsag, 0));
                            standlist.add(a);
                        }
                        getLogger().info("Hologram: " + s + " loaded!");
                        stands.put(s, standlist);
                    }
                } else {
                    getLogger().info("Nothing to load :o");
                }
            }
        }.runTaskLater(this, 0);
        return stands;
    }


    public void removeArmorStands(Map<String, LinkedList<ArmorStand>> map) {
        map.forEach((k, v) -> {
           for (ArmorStand a : v) {
               a.remove();
           }
        });
    }

    public void removeHpStands() {
        for (ArmorStand a : ev.getHpstand()) {
            a.remove();
        }
    }
}
