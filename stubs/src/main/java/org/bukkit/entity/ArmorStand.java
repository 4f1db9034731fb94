// Stand-in for the Bukkit API: an armor stand.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends Entity {

    private boolean visible = true;
    private boolean basePlate = true;
    private boolean marker;
    private boolean small;

    public ArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBasePlate(boolean basePlate) {
        this.basePlate = basePlate;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    /**
     * A small stand keeps full height here, unlike in Bukkit.
     */
    public void setSmall(boolean small) {
        this.small = small;
    }
}
