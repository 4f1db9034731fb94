// Stand-in for the Bukkit API: a player, who has every permission while op.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {

    private final PrintStream out;
    private boolean op;

    public Player(Location location, PrintStream out) {
        super(EntityType.PLAYER, location);
        this.out = out;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        out.println(message);
    }
}
