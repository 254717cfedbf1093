package fox.mods.access_denied.core.dimension;

import fox.mods.access_denied.Constants;
import fox.mods.access_denied.requirement.ChanceRequirement;
import fox.mods.access_denied.requirement.ItemsKeyRequirement;
import fox.mods.access_denied_api.api.core.Requirement;

import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.player.Player;

/*
    The main class responsible for storing loaded requirements data and its utility methods.
 */

public final class DimensionManager {
    private final String dimension;
    private final boolean disabled;
    private final int portalAction;
    private final int protocol;
    private final List<Requirement> requirements;

    public DimensionManager(String dimension, boolean disabled, int portalAction, int protocol, List<Requirement> requirements) {
        this.dimension = dimension;
        this.disabled = disabled;
        this.portalAction = portalAction;
        this.protocol = protocol;
        // An immutable copy, so later changes to the caller's list have no effect. Null elements
        // are rejected.
        this.requirements = List.copyOf(requirements);
    }

    public String getDimension() {
        return dimension;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public int getPortalAction() {
        return portalAction;
    }

    public int getProtocol() {
        return protocol;
    }

    public boolean isProtocolUpToDate() {
        // Only protocol 8 counts as current. A file without "protocol" deserializes to 0 and so
        // reports outdated.
        return getProtocol() == Constants.REQUIREMENTS_PROTOCOL;
    }

    public List<Requirement> getRequirements() {
        return requirements;
    }

    public boolean allRequirementsSatisfied(Player player) {
        // An empty requirement list is always satisfied. Item keys take their items when met, so
        // they are checked last: nothing is taken from a player that another requirement refuses.
        return requirements.stream().sorted(Comparator.comparing((Requirement r) -> r instanceof ItemsKeyRequirement))
                .allMatch(r -> r.isSatisfied(player));
    }

    public List<Requirement> getUnsatisfiedRequirements(Player player) {
        // Keeps file order and returns an unmodifiable list. Item keys are only looked for here,
        // not taken. A chance is not rolled again: called after a refusal, it is listed when
        // nothing else is unmet, as the refusal then came from its roll.
        List<Requirement> unsatisfied = requirements.stream().filter(r -> !(r instanceof ChanceRequirement)
                && !(r instanceof ItemsKeyRequirement items ? items.isHeld(player) : r.isSatisfied(player))).toList();
        return unsatisfied.isEmpty() ? requirements.stream().filter(r -> r instanceof ChanceRequirement).toList() : unsatisfied;
    }
}
