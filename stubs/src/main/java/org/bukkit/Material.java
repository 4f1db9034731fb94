// Stand-in for the Bukkit API: the materials of blocks.
package org.bukkit;

public enum Material {
    AIR
}
