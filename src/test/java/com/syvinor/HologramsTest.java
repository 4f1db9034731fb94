// Tests of the plug-in's jobs, run as a player on the stand-in server.
package com.syvinor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test types lines into a fresh Server as its one player, then checks printed messages or the
 * armor stands the world lists.
 */
class HologramsTest {

    /**
     * A new empty directory per test, so no holograms.yml exists at first.
     */
    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        // Reads plugin.yml from the test class path and enables the plug-in it names.
        server.load(getClass().getClassLoader());
        // Without op the player holds no permission and commands are refused.
        run("op");
    }

    /**
     * Each line is followed by one tick, or n ticks for 'tick n', so due tasks run before the
     * output is read.
     */
    private String run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private List<String> stands() throws Exception {
        return Arrays.stream(run("entities").split("\n")).filter(line -> line.startsWith("ARMOR_STAND")).toList();
    }

    @Test
    void savedHologramsComeBackAfterRestartAndDisableRemovesEveryStand() throws Exception {
        // Fewer than 20 ticks pass before stop, so the zombie hit's damage stand still exists; the
        // empty list shows onDisable removes it too.
        run("/hologram add t A", "/hologram addline t B", "tp 3 70 4", "/hologram tphere t", "hit ZOMBIE 5");
        server.stop();
        assertEquals(List.of(), stands());
        Path file = folder.toPath().resolve("plugins/Holograms/holograms.yml");
        // Entry a has no pos and b names a world this server lacks; the expected list shows both
        // are skipped while t still loads.
        Files.writeString(file, "a:\n  text: [X]\nb:\n  pos: {world: nether}\n  text: [Y]\n" + Files.readString(file));
        // A new Server on the same folder starts with an empty world, so every stand comes from
        // holograms.yml.
        start();
        // Lines are 0.26 apart: 70 - 0.26 = 69.74.
        assertEquals(List.of("ARMOR_STAND 3.00 70.00 4.00 A", "ARMOR_STAND 3.00 69.74 4.00 B"), stands());
    }

    @Test
    void noOrUnknownWordShowsTheHelp() throws Exception {
        assertTrue(run("/hologram").contains("--==[ Holograms ]==--"));
        assertTrue(run("/hologram what").contains("/hologram tphere [name]"));
    }

    @Test
    void addCreatesAStandAtThePlayer() throws Exception {
        run("tp 1 65 2", "/hologram add t Hello &6world", "/hologram create u B", "/hologram new v C");
        assertEquals(List.of("ARMOR_STAND 1.00 65.00 2.00 Hello §6world", "ARMOR_STAND 1.00 65.00 2.00 B",
                "ARMOR_STAND 1.00 65.00 2.00 C"), stands());
        assertTrue(run("/hologram add t X").contains("This hologram name is used!"));
        assertTrue(run("/hologram add w").contains("Use: /hologram add [name] [text]"));
        assertEquals(3, stands().size());
    }

    @Test
    void addlineAddsAStandBelowTheLastLine() throws Exception {
        run("/hologram add t A", "/hologram addline t B &aC", "/hologram addline t D");
        assertEquals(List.of("ARMOR_STAND 0.00 64.00 0.00 A", "ARMOR_STAND 0.00 63.74 0.00 B §aC",
                "ARMOR_STAND 0.00 63.48 0.00 D"), stands());
        assertTrue(run("/hologram addline x B").contains("Use: /hologram addline [name] [text]"));
    }

    @Test
    void dellineMovesTheLinesBelowUpAndDeletesAOneLineHologram() throws Exception {
        run("/hologram add t A", "/hologram addline t B", "/hologram addline t C", "/hologram delline t 1");
        assertEquals(List.of("ARMOR_STAND 0.00 64.00 0.00 B", "ARMOR_STAND 0.00 63.74 0.00 C"), stands());
        assertTrue(run("/hologram delline t x").contains("'x' not a number"));
        assertTrue(run("/hologram delline t 3").contains("This line number does not exists"));
        assertTrue(run("/hologram delline u 1").contains("u hologram not exists"));
        assertTrue(run("/hologram delline t 2").contains("Successfully removed the 2. line from t"));
        assertEquals(List.of("ARMOR_STAND 0.00 64.00 0.00 B"), stands());
        // Removing the only line deletes the hologram, so the list is empty.
        assertTrue(run("/hologram delline t 1", "/hologram list").contains("Holograms: \n"));
        assertEquals(List.of(), stands());
    }

    @Test
    void delListAndRename() throws Exception {
        run("/hologram add t A", "/hologram add u B");
        assertTrue(run("/hologram rename t u").contains("This hologram name is in use!"));
        assertTrue(run("/hologram rename x y").contains("This hologram does not exists"));
        run("/hologram rename t v", "/hologram del u");
        assertTrue(run("/hologram list").contains("Holograms: v, \n"));
        assertEquals(List.of("ARMOR_STAND 0.00 64.00 0.00 A"), stands());
        assertTrue(run("/hologram delete u").contains("not exists"));
    }

    @Test
    void setlineChangesTheTextOfAnExistingLine() throws Exception {
        run("/hologram add t A", "/hologram addline t B", "/hologram setline t 2 &aC D");
        assertEquals(List.of("ARMOR_STAND 0.00 64.00 0.00 A", "ARMOR_STAND 0.00 63.74 0.00 §aC D"), stands());
        assertTrue(run("/hologram setline t 0 X").contains("This line does not exists"));
        assertTrue(run("/hologram setline t 3 X").contains("This line does not exists"));
        assertTrue(run("/hologram setline t x X").contains("'x' not a number"));
        assertTrue(run("/hologram setline u 1 X").contains("This hologram is not exists"));
    }

    @Test
    void tphereMovesEveryLineToThePlayer() throws Exception {
        run("/hologram add t A", "/hologram addline t B", "/hologram addline t C", "tp 5 80 -6", "/hologram tphere t");
        assertEquals(List.of("ARMOR_STAND 5.00 80.00 -6.00 A", "ARMOR_STAND 5.00 79.74 -6.00 B",
                "ARMOR_STAND 5.00 79.48 -6.00 C"), stands());
    }

    @Test
    void aPlayerWithoutPermissionIsRefused() throws Exception {
        run("/hologram add t A", "deop");
        assertTrue(run("/hologram del t").contains("You dont have permission for this"));
        assertTrue(run("hit ZOMBIE 5", "op", "/hologram list").contains("Holograms: t, "));
        // Fewer than 20 ticks after the hit only t's stand shows, so a hit by the non-op player
        // adds no damage stand.
        assertEquals(List.of("ARMOR_STAND 0.00 64.00 0.00 A"), stands());
    }

    @Test
    void aHitShowsTheDamageAboveTheMobFor20Ticks() throws Exception {
        // The item hit adds no stand; the hit armor stand is the second stand listed.
        run("hit ZOMBIE 7.2", "hit ITEM 5", "hit ARMOR_STAND 5", "tick 16");
        List<String> stands = stands();
        // The listing prints before its tick, so it sees 19 ticks (three hits, then 16); the tick
        // after it is the 20th.
        assertEquals(2, stands.size());
        String[] words = stands.get(0).split(" ");
        double y = Double.parseDouble(words[2]);
        // The zombie stands at y 64 and is 1.95 tall; the label may sit from 0.25 below to 0.1
        // above that top.
        assertTrue(y >= 64 + 1.95 - 0.25 && y <= 64 + 1.95 + 0.1);
        // 7.2 damage is expected to read -3.5 in red, then a heart.
        assertEquals("§c-3.5 ♥", words[4] + " " + words[5]);
        // After the 20th tick only the hit armor stand remains.
        assertEquals(1, stands().size());
    }
}
