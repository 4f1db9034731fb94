// Stand-in for the Bukkit API: a block of a world; the stand-in's worlds are all air.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

    public Material getType() {
        return Material.AIR;
    }
}
