// Stand-in for a Minecraft server: loads plug-ins, holds one world with one player, and runs typed lines, each followed by a tick.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike a Bukkit server, this holds one world named world and one player, so getWorld gives null
 * for any other name.
 */
public class Server {

    private final File folder;
    private final PrintStream out;
    private final World world = new World("world");
    private final Player player;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long ticks;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        player = new Player(new Location(world, 0, 64, 0), out);
        world.getEntities().add(player);
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.stop();
    }

    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> own = new HashMap<>();
        ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(name -> own.put(name.toString(), new PluginCommand()));
        commands.putAll(own);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"), own);
        plugins.add(plugin);
        plugin.onEnable();
    }

    /**
     * Time moves only here: each line advances one tick and 'tick n' advances n, whereas a Bukkit
     * server ticks on its own about 20 times a second.
     */
    public void run(String line) throws Exception {
        String[] words = line.trim().split(" +");
        int count = 1;
        if (line.startsWith("/")) {
            PluginCommand command = commands.get(words[0].substring(1));
            if (command == null) {
                out.println("Unknown command.");
            } else {
                command.execute(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
            }
        } else {
            switch (words[0]) {
                case "op", "deop" -> player.setOp(words[0].equals("op"));
                case "tp" -> player.teleport(new Location(world, Double.parseDouble(words[1]),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3])));
                case "hit" -> pluginManager.callEvent(new EntityDamageByEntityEvent(player,
                        world.spawnEntity(player.getLocation().add(new Vector(2, 0, 0)), EntityType.valueOf(words[1])),
                        Double.parseDouble(words[2])));
                case "tick" -> count = Integer.parseInt(words[1]);
                case "entities" -> printEntities();
            }
        }
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
        printEntities();
    }

    private void printEntities() {
        for (Entity entity : world.getEntities()) {
            Location l = entity.getLocation();
            out.printf(Locale.ROOT, "%s %.2f %.2f %.2f %s%n", entity.getType(), l.getX(), l.getY(), l.getZ(),
                    Objects.requireNonNullElse(entity.getCustomName(), ""));
        }
    }

    private void tick() {
        ticks++;
        List<Map.Entry<Long, Runnable>> due = tasks.stream().filter(task -> task.getKey() <= ticks).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.getValue().run());
    }

    public void schedule(Runnable task, long delay) {
        tasks.add(Map.entry(ticks + Math.max(delay, 1), task));
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public File getFolder() {
        return folder;
    }
}
