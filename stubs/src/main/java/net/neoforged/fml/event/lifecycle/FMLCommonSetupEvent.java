// Stand-in for NeoForge's FMLCommonSetupEvent: posted on the mod bus after the mods are constructed.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
