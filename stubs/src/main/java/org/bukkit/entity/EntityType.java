// Stand-in for the Bukkit API: the kinds of entity, each with its height.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND(1.975), ITEM(0.25), PLAYER(1.8), ZOMBIE(1.95);

    private final double height;

    EntityType(double height) {
        this.height = height;
    }

    public double getHeight() {
        return height;
    }
}
