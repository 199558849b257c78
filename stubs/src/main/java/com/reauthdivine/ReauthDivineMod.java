// Stand-in for the optional mod reauthdivine: only its sword Reid, which the witch heeds. Loaded only with --with reauthdivine.
package com.reauthdivine;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.*;

@Mod("reauthdivine")
public class ReauthDivineMod {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "reauthdivine");

    public ReauthDivineMod() {
        ITEMS.register("dragon_sword_reid", () -> new Item(new Item.Properties()));
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
