// Stand-in for Minecraft's AdvancementProgress: which criteria a player has met.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> done = new HashSet<>();

    public boolean grantProgress(String criterion) { return done.add(criterion); }
    public boolean isDone() { return !done.isEmpty(); }
}
