// Stand-in for the Bukkit API: an item lying in a world.
package org.bukkit.entity;

import org.bukkit.Location;

public class Item extends Entity {

    public Item(Location location) {
        super(EntityType.ITEM, location);
    }
}
