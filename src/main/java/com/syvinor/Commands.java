/*
 * Handles the /hologram command, where each hologram is a named, ordered list of invisible marker
 * armor stands that each show one text line as a custom name, stacked downward by tavolsag.
 * ThePlugin replaces the shared static map on enable with the map it loads from holograms.yml.
 * holo then reads and changes that same map for every subcommand. After any subcommand run by a
 * player with the manage permission, the whole map is written back to holograms.yml, so the file
 * mirrors the map as it stood after the last command.
 */
package com.syvinor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Commands {



    /**
     * Called by ThePlugin.onEnable with the map from loadArmorStands. That map can still be empty
     * here and is filled later by a scheduled task, so this exact instance has to be the one the
     * commands use.
     */
    public static void setStands(Map<String, LinkedList<ArmorStand>> stands) {
        Commands.stands = stands;
    }

    /**
     * Maps each hologram name to its stands in display order. The first element is the top line
     * and gives the saved position, and each later one sits tavolsag lower. Names are matched
     * exactly as typed, including case.
     */
    private static Map<String, LinkedList<ArmorStand>> stands = new HashMap<>();

    /**
     * Vertical gap in blocks between consecutive lines. It is used for addline, tphere and
     * ThePlugin's reload, so changing it changes spacing in all three.
     */
    static double tavolsag = 0.26;

    public static Map<String, LinkedList<ArmorStand>> getStands() {
        return stands;
    }

    /**
     * Used here only for its data folder when saving holograms.yml.
     */
    private final ThePlugin plugin;

    public Commands(ThePlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Shown when no arguments or an unknown subcommand are given.
     */
    private void helpMeSenpai(Player p) {
        p.sendMessage(ChatColor.GOLD + "--==[ Holograms ]==--");
        p.sendMessage(ChatColor.YELLOW + "> Commands:");
        p.sendMessage(ChatColor.YELLOW + "/hologram add/new/create [hologram name] [text]");
        p.sendMessage(ChatColor.YELLOW + "/hologram addline [name] [text]");
        p.sendMessage(ChatColor.YELLOW + "/hologram del/delete [hologram name]");
        p.sendMessage(ChatColor.YELLOW + "/hologram list");
        p.sendMessage(ChatColor.YELLOW + "/hologram rename [old name] [new name]");
        p.sendMessage(ChatColor.YELLOW + "/hologram setline [name] [line number] [text]");
        p.sendMessage(ChatColor.YELLOW + "/hologram delline [name] [line number]");
        p.sendMessage(ChatColor.YELLOW + "/hologram tphere [name]");
    }


    /**
     * Executor for /hologram, wired in ThePlugin through a method reference. It returns true on
     * every path, so problems are reported only through the messages below.
     */
    public boolean holo(CommandSender sender, Command command, String label, String[] args) {
        Player p = (Player) sender;
        // Built fresh on every call and filled only from the map at the end, so the saved file
        // holds exactly the holograms currently in memory and nothing else.
        YamlConfiguration config = new YamlConfiguration();


        if (p.hasPermission("syvinor.hologram.manage")) {
            if (args.length == 0) {
                helpMeSenpai(p);
            }
            else {
                // Subcommand names are matched case-insensitively, but the hologram names in
                // args[1] are not.
                switch (args[0].toLowerCase()) {
                    case "add", "create", "new" -> {
                        // Needs a name and at least one word of text.
                        if (args.length > 2) {
                            if (!stands.containsKey(args[1])) {
                                // Joins every word from args[2] on with single spaces and trims
                                // the trailing one, so "add shop &aWelcome home" gives "§aWelcome
                                // home". Swapping & for § turns colour codes typed with & into
                                // real formatting codes.
                                StringBuilder sb = new StringBuilder();
                                for (int i = 2; i < args.length; i++) {
                                    sb.append(args[i]).append(" ");
                                }
                                String text = sb.toString().trim();
                                text = text.replace('&', '§');

                                // The first line is spawned at the player's location, and that
                                // position becomes the hologram's saved position.
                                ArmorStand a = (ArmorStand) p.getWorld().spawnEntity(p.getLocation(), EntityType.ARMOR_STAND);

                                // Being a marker with no base plate, no body and no gravity leaves
                                // only the floating name visible and keeps the stand fixed in
                                // place.
                                a.setBasePlate(false);
                                a.setVisible(false);
                                a.setGravity(false);
                                a.setMarker(true);
                                a.setCustomNameVisible(true);
                                a.setCustomName(text);
                                stands.computeIfAbsent(args[1], k -> new LinkedList<>()).add(a);

                                p.sendMessage(ChatColor.GOLD + "Hologram " + ChatColor.AQUA + args[1] + ChatColor.GOLD + " created.");
                            }
                            else {
                                p.sendMessage(ChatColor.GOLD + "This hologram name is used!");
                            }
                        } else {
                            p.sendMessage(ChatColor.GOLD + "Use: /hologram add [name] [text]");
                        }
                    }
                    case "addline" -> {
                        // Only extends an existing hologram; an unknown name gets the usage text.
                        if (args.length > 2 && stands.containsKey(args[1])) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 2; i < args.length; i++) {
                                sb.append(args[i]).append(" ");
                            }
                            String text = sb.toString().trim();
                            text = text.replace('&', '§');

                            // Places the new line tavolsag below the current last line, so a last
                            // line at y 64.0 gives a new one at 63.74.
                            Location loc = stands.computeIfAbsent(args[1], k -> new LinkedList<>()).getLast().getLocation();
                            loc.add(new Vector(0, -tavolsag, 0));
                            // The world comes from the top line's stand, and the new stand is
                            // appended as the bottom line. No confirmation message is sent for
                            // this subcommand.
                            ArmorStand a = (ArmorStand) stands.computeIfAbsent(args[1], k -> new LinkedList<>()).getFirst().getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);

                            a.setBasePlate(false);
                            a.setVisible(false);
                            a.setGravity(false);
                            a.setMarker(true);
                            a.setCustomNameVisible(true);
                            a.setCustomName(text);
                            stands.computeIfAbsent(args[1], k -> new LinkedList<>()).add(a);
                        } else {
                            p.sendMessage(ChatColor.GOLD + "Use: /hologram addline [name] [text]");
                        }
                    }
                    case "delline" -> {
                        // Expects exactly a name and a line number; line numbers are 1-based.
                        if (args.length == 3) {
                            int line;
                            try {
                                line = Integer.parseInt(args[2]);
                            }catch (NumberFormatException e) {
                                p.sendMessage(ChatColor.RED + "'" + args[2] + "' not a number");
                                // Returns before the save at the end of holo, which is fine
                                // because nothing has been changed yet.
                                return true;
                            }
                            if (stands.containsKey(args[1])) {
                                if (stands.get(args[1]).size() > line && line > 0) {
                                    int i = 1;
                                    for (ArmorStand a : stands.computeIfAbsent(args[1], k -> new LinkedList<>())) {
                                        if (i >= line && i < stands.get(args[1]).size()) {
                                            a.setCustomName(stands.get(args[1]).get(i).getCustomName());
                                        }
                                        i++;
                                    }
                                    // removeLast takes the stand out of the list, and remove
                                    // despawns its entity.
                                    stands.get(args[1]).removeLast().remove();
                                    p.sendMessage(ChatColor.GOLD + "Successfully removed the " + line + ". line from " + args[1]);
                                }
                                else if (stands.get(args[1]).size() == 1) {
                                    stands.get(args[1]).forEach(k -> k.remove());
                                    stands.remove(args[1]);
                                    p.sendMessage(ChatColor.GOLD + "Successfully removed the " + args[1] + " hologram");
                                }
                                else if (line == stands.get(args[1]).size()) {
                                    stands.get(args[1]).removeLast().remove();
                                    p.sendMessage(ChatColor.GOLD + "Successfully removed the " + line + ". line from " + args[1]);
                                }
                                else {
                                    // Reached for 0, negative numbers and numbers above the line
                                    // count.
                                    p.sendMessage(ChatColor.GOLD + "This line number does not exists");
                                }
                            }
                            else {
                                p.sendMessage(ChatColor.GOLD + args[1] + " hologram not exists");
                            }

                        }
                        else {
                            p.sendMessage(ChatColor.GOLD + "Use: /hologram delline [name] [line number]");
                        }
                    }
                    case "del", "delete" -> {
                        // Despawns every stand and then drops the name, so the save below removes
                        // the hologram from the file too.
                        if (args.length == 2) {
                            if (stands.containsKey(args[1])) {
                                p.sendMessage(ChatColor.GOLD + "Hologram " + ChatColor.AQUA + args[1] + ChatColor.GOLD + " deleted");
                                stands.get(args[1]).forEach(k -> k.remove());
                                stands.remove(args[1]);
                            }
                            else {
                                p.sendMessage(ChatColor.GOLD + "Hologram with this name ( " + ChatColor.AQUA + args[1] + ChatColor.GOLD + " ) not exists");
                            }
                        } else {
                            p.sendMessage(ChatColor.GOLD + "Use: /hologram del [name]");
                        }
                    }
                    case "list" -> {
                        // Names come out in HashMap order, each followed by ", ". An empty map
                        // prints just "Holograms: ".
                        String list = "";
                        for (String s : stands.keySet()) {
                            list = list + s + ", ";
                        }
                        p.sendMessage(ChatColor.GOLD + "Holograms: " + list);
                    }
                    case "rename" -> {
                        if (args.length == 3) {
                            if (stands.containsKey(args[1])) {
                                if (!stands.containsKey(args[2])) {
                                    // Moves the same stand list to the new key without touching
                                    // the stands themselves. Because the old name must exist and
                                    // the new one must be free, no hologram is overwritten.
                                    stands.put(args[2], stands.get(args[1]));
                                    stands.remove(args[1]);
                                    p.sendMessage(ChatColor.GOLD + "Successfully renamed the hologram");
                                }
                                else {
                                    p.sendMessage(ChatColor.GOLD + "This hologram name is in use! You cant rename it.");
                                }
                            }
                            else {
                                p.sendMessage(ChatColor.GOLD + "This hologram does not exists, you can't rename it.");
                            }
                        } else {
                            p.sendMessage(ChatColor.GOLD + "Use: /hologram rename [old name] [new name]");
                        }

                    }
                    case "setline" -> {
                        // Needs a name, a line number and at least one word of text.
                        if (args.length > 3) {
                            if (stands.containsKey(args[1])) {
                                int line;
                                try {
                                    line = Integer.parseInt(args[2]);
                                }catch (NumberFormatException e) {
                                    p.sendMessage(ChatColor.RED + "'" + args[2] + "' not a number");
                                    return true;
                                }
                                LinkedList<ArmorStand> armorlist = stands.get(args[1]);
                                if (line <= armorlist.size()) {
                                    if (line > 0) {
                                        StringBuilder sb = new StringBuilder();
                                        // The text starts at args[3] and is joined and
                                        // colour-converted the same way as for add.
                                        for (int i = 3; i < args.length; i++) {
                                            sb.append(args[i]).append(" ");
                                        }
                                        String text = sb.toString().trim();
                                        text = text.replace('&', '§');
                                        armorlist.get(line - 1).setCustomName(text);
                                        p.sendMessage(ChatColor.GOLD + "Successfully edited the text!");
                                    }
                                    else {
                                        p.sendMessage(ChatColor.GOLD + "This line does not exists");
                                    }
                                }
                                else {
                                    p.sendMessage(ChatColor.GOLD + "This line does not exists");
                                }
                            }
                            else {
                                p.sendMessage(ChatColor.GOLD + "This hologram is not exists");
                            }
                        } else {
                            p.sendMessage(ChatColor.GOLD + "Use: /hologram setline [name] [line number] [text]");
                        }

                    }
                    case "tphere" -> {
                        // The usage text is also the reply when the name doesn't exist.
                        if (args.length != 2 || !stands.containsKey(args[1])) {
                            p.sendMessage(ChatColor.GOLD + "Use: /hologram tpher [name]");
                        }
                        else {
                            LinkedList<ArmorStand> a = stands.computeIfAbsent(args[1], k -> new LinkedList<>());

                            // Moves the top line to the player first, then reads its new Y as the
                            // starting height for the stack.
                            a.getFirst().teleport(p.getLocation());
                            double y = a.getFirst().getLocation().getY();

                            // Every line, the first included, goes to the top stand's world, x and
                            // z, with Y stepped down by tavolsag. A player at y 70.0 gives lines
                            // at 70.0, 69.74 and 69.48.
                            for (ArmorStand armor : a) {

                                Location loc = a.getFirst().getLocation();
                                loc.setY(y);
                                armor.teleport(loc);
                                y -= tavolsag;
                            }

                            p.sendMessage(ChatColor.GOLD + "Successfully moved the hologram " + ChatColor.AQUA + args[1]);
                        }
                    }
                    default -> helpMeSenpai(p);
                }
            }

            // Stores only the top stand's world name and x, y, z plus the ordered line texts. The
            // lower lines' positions are not saved; ThePlugin rebuilds them by stepping down
            // tavolsag from this point.
            stands.forEach((k, v) -> {
                LinkedList<String> text = new LinkedList<>();
                for (ArmorStand a : v) {
                    text.add(a.getCustomName());
                }

                config.set(k + ".pos.world", (v.getFirst()).getWorld().getName());
                config.set(k + ".pos.x", (v.getFirst()).getLocation().getX());
                config.set(k + ".pos.y", (v.getFirst()).getLocation().getY());
                config.set(k + ".pos.z", (v.getFirst()).getLocation().getZ());
                config.set(k + ".text", text);
            });
            try {
                // Overwrites holograms.yml in the plugin's data folder. A failed write is only
                // printed as a stack trace, and the in-memory map is unchanged.
                config.save(new File(plugin.getDataFolder(), "holograms.yml"));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        else p.sendMessage(ChatColor.RED + "You dont have permission for this");
    return true;
    }
}
