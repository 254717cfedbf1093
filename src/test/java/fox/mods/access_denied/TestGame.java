package fox.mods.access_denied;

import fox.mods.access_denied.core.requirement.DimensionRequirementsLoader;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/** Boots the stand-in host once per test JVM on a fresh game folder, and writes requirement files into it. */
public final class TestGame {
    /** The Nether for players with level 30 and 10 health; the End closed to everyone. */
    public static final String NETHER_LEVEL_30_HEALTH_10 = file("minecraft:the_nether", "",
            "{\"type\": \"xp_level\", \"count\": 30}", "{\"type\": \"health\", \"count\": 10}");
    public static final String END_DISABLED = file("minecraft:the_end", ", \"disabled\": true");
    private static Path gameDir;

    private TestGame() {
    }

    /** The given files (name to JSON) are in config/access_denied/ when the mod starts. */
    public static synchronized MinecraftServer boot(Map<String, String> files) {
        if (gameDir == null) {
            try {
                gameDir = Files.createTempDirectory(Path.of("target"), "game");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("host.gameDir", gameDir.toString());
            files.forEach(TestGame::write);
        }
        return Host.boot();
    }

    public static MinecraftServer boot() {
        return boot(Map.of());
    }

    public static Path configDir() {
        return gameDir.resolve("config/access_denied");
    }

    public static void write(String name, String json) {
        try {
            Files.createDirectories(configDir());
            Files.writeString(configDir().resolve(name), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Replaces the folder's files with these and loads them, as a reload would. */
    public static void requirements(Map<String, String> files) {
        try (Stream<Path> old = Files.list(configDir())) {
            for (Path file : old.toList()) Files.delete(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.forEach(TestGame::write);
        DimensionRequirementsLoader.loadRequirements();
    }

    /** A requirement file for a dimension in the current protocol. */
    public static String file(String dimension, String extra, String... requirements) {
        return "{\"dimension\": \"" + dimension + "\", \"protocol\": 8" + extra + ", \"requirements\": [" + String.join(", ", requirements) + "]}";
    }

    public static List<String> strings(List<Component> messages) {
        return messages.stream().map(Component::getString).toList();
    }

    /** What the action wrote to the log (standard error). */
    public static String log(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return captured.toString();
    }
}
