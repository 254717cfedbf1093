// Stand-in host: the JVM's system class loader (-Djava.system.class.loader=host.mixin.MixinSystemClassLoader).
// It defines the game, loader, mod and host classes itself after the real Mixin transformer ran over them,
// with the mixin configs that the mods' META-INF/neoforge.mods.toml files name, as the loader would.
package host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinSystemClassLoader extends ClassLoader {
    static { registerAsParallelCapable(); }
    private static final String[] PREFIXES = {"net.minecraft.", "com.mojang.", "net.neoforged.fml.", "net.neoforged.neoforge.",
            "net.neoforged.api.", "dev.ftb.", "top.theillusivec4.", "fox.mods.", "host."};
    private static final Pattern MIXIN_CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
    private volatile IMixinTransformer transformer;

    public MixinSystemClassLoader(ClassLoader parent) { super("mixin-system", parent); }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Classes outside PREFIXES come from the parent untouched, so a mixin aimed at one of them
        // never applies.
        if (!isTransformed(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try {
                    bytes = PlainMixinService.classBytes(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = transformer().transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private static boolean isTransformed(String name) {
        if (name.startsWith("host.mixin.")) return false;
        for (String prefix : PREFIXES) if (name.startsWith(prefix)) return true;
        return false;
    }

    private synchronized IMixinTransformer transformer() {
        if (transformer == null) {
            // Named directly: ServiceLoader would trip over the Mixin jar's own LaunchWrapper service.
            System.setProperty("mixin.service", PlainMixinService.class.getName());
            MixinBootstrap.init();
            // The side stays SERVER although Host sets the dist to CLIENT, so the mixins a config
            // lists as client-only are not applied, unlike on a NeoForge client.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
            try {
                for (URL url : Collections.list(getParent().getResources("META-INF/neoforge.mods.toml"))) {
                    try (InputStream in = url.openStream()) {
                        // Only a config key written directly after a [[mixins]] header matches;
                        // NeoForge reads the whole table as TOML.
                        Matcher config = MIXIN_CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        while (config.find()) Mixins.addConfiguration(config.group(1));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // configs are registered in DEFAULT and only get selected once the environment is there
            gotoPhase(MixinEnvironment.Phase.INIT);
            gotoPhase(MixinEnvironment.Phase.DEFAULT);
            PlainMixinService.gameLoader = this;
            transformer = PlainMixinService.transformerFactory.createTransformer();
        }
        return transformer;
    }

    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
