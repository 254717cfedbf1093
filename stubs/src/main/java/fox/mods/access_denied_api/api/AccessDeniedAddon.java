// Stand-in for the companion API's AccessDeniedAddon (the maker's separate mod): another mod's add-on for one dimension.
package fox.mods.access_denied_api.api;

import net.minecraft.resources.ResourceLocation;

public interface AccessDeniedAddon {
    ResourceLocation getDimension();
}
