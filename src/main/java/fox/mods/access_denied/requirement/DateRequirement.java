/*
 * Requirement tied to a date string handled by DateUtils: it passes once that date is now or past,
 * and the message describes the date relative to now.
 */
package fox.mods.access_denied.requirement;

import fox.mods.access_denied.util.DateUtils;
import fox.mods.access_denied_api.api.core.Requirement;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class DateRequirement extends Requirement {
    private final String date;

    public DateRequirement(String date) {
        this.date = date;
    }

    @Override
    public boolean isSatisfied(Player player) {
        return DateUtils.isNowOrLater(this.date);
    }

    @Override
    public Component getMissingMessage(Player player) {
        // The relative text is resolved to a plain string and then used as a translation key, so
        // it shows as that text unless a language entry matches it.
        return Component.translatable(DateUtils.toRelative(this.date).getString());
    }
}
