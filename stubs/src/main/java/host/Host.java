// Stand-in host: does what NeoForge's loader and Minecraft do at start, in this JVM. It finds the mods (each
// META-INF/neoforge.mods.toml on the classpath), constructs each @Mod class with its mod bus, registers each
// @EventBusSubscriber class on the bus it names (for this dist only), in the order the mods.toml files ask
// (ordering AFTER / BEFORE on another mod), posts the loading events in that order, then starts the server world
// and, on the client dist, the client.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Host {
    private static final Pattern SECTION = Pattern.compile("^\\s*\\[\\[?([^\\]]+)]]?\\s*$");
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern ORDERING = Pattern.compile("(?m)^\\s*ordering\\s*=\\s*\"(AFTER|BEFORE)\"");
    private static MinecraftServer server;
    private static Minecraft client;

    private Host() {
    }

    /** Loads the mods and starts the world once per JVM; the game folder is the setting host.gameDir. */
    public static synchronized MinecraftServer boot() {
        if (server != null) return server;
        // The dist is fixed to CLIENT whatever way the JVM was started, while NeoForge takes it
        // from the launch target, so a dedicated server start is never reproduced here.
        FMLEnvironment.dist = Dist.CLIENT;
        Bootstrap.bootStrap();
        BuiltInRegistries.REGISTRIES.put(NeoForgeRegistries.Keys.ATTACHMENT_TYPES.location(), NeoForgeRegistries.ATTACHMENT_TYPES);
        List<IEventBus> modBuses = new ArrayList<>();
        try {
            List<ModFile> files = new ArrayList<>();
            for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml")))
                files.add(readModFile(toml));
            files.forEach(file -> file.modIds.forEach(id -> ModList.get().setLoaded(id, true)));
            while (!files.isEmpty()) {
                ModFile next = files.stream().filter(f -> files.stream().noneMatch(f::comesAfter)).findFirst()
                        .orElseThrow(() -> new IllegalStateException("Mods order one another in a cycle"));
                files.remove(next);
                modBuses.add(loadModFile(next.toml));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        for (IEventBus bus : modBuses)
            BuiltInRegistries.REGISTRIES.forEach((id, registry) -> bus.post(new RegisterEvent(ResourceKey.createRegistryKey(id), registry)));
        // Common setup is posted on this thread to one mod bus after another, in mod order, where
        // NeoForge hands it to the mods in parallel; FMLClientSetupEvent is never posted, though
        // the dist is CLIENT.
        modBuses.forEach(bus -> bus.post(new FMLCommonSetupEvent()));
        modBuses.forEach(bus -> bus.post(new RegisterPayloadHandlersEvent()));
        server = new MinecraftServer();
        client = new Minecraft();
        return server;
    }

    public static Minecraft client() {
        boot();
        return client;
    }

    /** A player logs in at the overworld spawn; with a client, this JVM's client plays as them. */
    public static ServerPlayer join(String name, boolean operator, boolean withClient) {
        MinecraftServer server = boot();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
        player.setPos(0, 64, 0);
        if (withClient) new ClientPacketListener(client, player);
        if (operator) server.getPlayerList().op(player);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** What a portal or command does: asks the player to change to that dimension. */
    public static void travel(ServerPlayer player, ResourceKey<Level> dimension) {
        player.changeDimension(new DimensionTransition(boot().getLevel(dimension), new Vec3(0, 64, 0)));
    }

    /** A mods.toml: the mods it declares, and the mods they are to be constructed after or before. */
    private record ModFile(URL toml, List<String> modIds, List<String> after, List<String> before) {
        boolean comesAfter(ModFile other) {
            return other != this && (after.stream().anyMatch(other.modIds::contains) || other.before.stream().anyMatch(modIds::contains));
        }
    }

    private static ModFile readModFile(URL toml) throws IOException {
        ModFile file = new ModFile(toml, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        try (InputStream in = toml.openStream()) {
            for (String block : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("(?m)^(?=\\s*\\[)")) {
                Matcher header = SECTION.matcher(block.lines().findFirst().orElse(""));
                String section = header.matches() ? header.group(1).trim() : "";
                Matcher modId = MOD_ID.matcher(block);
                if (!modId.find()) continue;
                if (section.equals("mods")) file.modIds.add(modId.group(1));
                Matcher ordering = ORDERING.matcher(block);
                // The mods.toml is read by regex, not as TOML, and a dependency only counts for
                // ordering: its type and versionRange are never checked, so a missing required mod
                // gives no error here, where NeoForge would stop loading.
                if (section.startsWith("dependencies.") && ordering.find())
                    (ordering.group(1).equals("AFTER") ? file.after : file.before).add(modId.group(1));
            }
        }
        return file;
    }

    private static IEventBus loadModFile(URL toml) throws IOException, ReflectiveOperationException, URISyntaxException {
        IEventBus modBus = BusBuilder.builder().build();
        List<Annotated> classes = scan(toml);
        for (Annotated c : classes) {
            if (c.modId == null) continue;
            Class<?> modClass = Class.forName(c.name, true, ClassLoader.getSystemClassLoader());
            Constructor<?> constructor = modClass.getConstructors()[0];
            Object[] args = new Object[constructor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = constructor.getParameterTypes()[i];
                // Only the first public constructor is used, and any parameter other than
                // IEventBus or Dist gets null, where NeoForge would pass, for example, the mod's
                // ModContainer.
                args[i] = type == IEventBus.class ? modBus : type == Dist.class ? FMLEnvironment.dist : null;
            }
            constructor.newInstance(args);
        }
        for (Annotated c : classes) {
            if (!c.subscriber || !c.dists.contains(FMLEnvironment.dist.name())) continue;
            Class<?> subscriber = Class.forName(c.name, true, ClassLoader.getSystemClassLoader());
            (c.modBus ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }
        return modBus;
    }

    private static final class Annotated {
        String name;
        String modId;
        boolean subscriber;
        boolean modBus;
        List<String> dists = List.of(Dist.CLIENT.name(), Dist.DEDICATED_SERVER.name());
    }

    /** Reads the @Mod and @EventBusSubscriber annotations of every class beside the mods.toml without loading them. */
    private static List<Annotated> scan(URL toml) throws IOException, URISyntaxException {
        List<Annotated> found = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (var entry : Collections.list(jar.entries()))
                    if (entry.getName().endsWith(".class")) try (InputStream in = jar.getInputStream(entry)) { read(in.readAllBytes(), found); }
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) read(Files.readAllBytes(file), found);
            }
        }
        return found;
    }

    private static void read(byte[] bytes, List<Annotated> found) {
        Annotated c = new Annotated();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                c.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                boolean mod = descriptor.equals("Lnet/neoforged/fml/common/Mod;");
                boolean subscriber = descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;");
                if (!mod && !subscriber) return null;
                c.subscriber |= subscriber;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        if (mod && name.equals("value")) c.modId = (String) value;
                    }

                    @Override
                    public void visitEnum(String name, String descriptor, String value) {
                        if (name.equals("bus")) c.modBus = value.equals("MOD");
                    }

                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        if (!subscriber || !name.equals("value")) return null;
                        List<String> dists = new ArrayList<>();
                        c.dists = dists;
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String n, String d, String value) {
                                dists.add(value);
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        if (c.modId != null || c.subscriber) found.add(c);
    }
}
