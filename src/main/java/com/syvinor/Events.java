/*
 * Shows a floating damage number above an entity when a player holding the damage permission hits
 * it. Each hit spawns an invisible marker armor stand near the top of the target and records it in
 * hpstand. A task scheduled on the plugin takes it out of the list and the world 20 ticks later.
 * ThePlugin.removeHpStands reads the same list to despawn any indicators still present on disable.
 */
package com.syvinor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Events implements Listener {

    private ThePlugin plugin;

    public Events(ThePlugin plugin) {
        this.plugin = plugin;
    }



    /**
     * Indicators currently showing: added when spawned, removed by their delayed task.
     */
    private List<ArmorStand> hpstand = new ArrayList<>();

    public List<ArmorStand> getHpstand() {
        return hpstand;
    }

    @EventHandler
    public void damageEvent(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player && event.getDamager().hasPermission("syvinor.hologram.damage")) {

            if (event.getEntity() instanceof Item) return;
            // Dropped items and armor stands, which include holograms and other indicators, get no
            // damage number.
            if (event.getEntity() instanceof ArmorStand) return;

            // Random offsets keep numbers from repeated hits from overlapping. x and z vary within
            // ±0.75 blocks, and y ranges from 0.25 below to 0.1 above the entity's top.
            double random = ThreadLocalRandom.current().nextDouble(-0.75, 0.75);
            double random2 = ThreadLocalRandom.current().nextDouble(-0.25, 0.1);
            double random3 = ThreadLocalRandom.current().nextDouble(-0.75, 0.75);

            // Rounds the damage to the nearest whole number, then halves it into hearts. For
            // example, 7.0 becomes (int)7.5=7, then 3.5, while 0.3 becomes 0, so no stand is
            // spawned.
            double damage = (int) (event.getDamage() + 0.5) * 0.5;

            if (damage > 0 && !event.getEntity().getType().equals(EntityType.ARMOR_STAND)) {
                Location loc = new Location(event.getEntity().getWorld(),
                        event.getEntity().getLocation().getX() + random,
                        event.getEntity().getLocation().getY() + event.getEntity().getHeight() + random2,
                        event.getEntity().getLocation().getZ() + random3);


                ArmorStand ar = (ArmorStand) event.getEntity().getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);

                ar.setVisible(false);
                ar.setBasePlate(false);
                ar.setGravity(false);
                ar.setSmall(false);
                ar.setMarker(true);
                ar.setCustomNameVisible(true);
                ar.setCustomName(ChatColor.RED + "-" + damage + " ♥");
                hpstand.add(ar);

                // 20 ticks is one second at the normal tick rate. The list entry and the entity
                // are removed together.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        hpstand.remove(ar);
                        ar.remove();
                    }
                }.runTaskLater(plugin, 20);
            }
        }
    }

}
