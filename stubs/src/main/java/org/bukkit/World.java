// Stand-in for the Bukkit API: a world that holds its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;

public class World {

    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case ARMOR_STAND -> new ArmorStand(location);
            case ITEM -> new Item(location);
            default -> new Entity(type, location);
        };
        entities.add(entity);
        return entity;
    }

    /**
     * Every location gives air here, unlike Bukkit, which returns the block actually there.
     */
    public Block getBlockAt(Location location) {
        return new Block();
    }
}
