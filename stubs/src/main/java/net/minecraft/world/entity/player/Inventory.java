// Stand-in for Minecraft's player Inventory.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.*;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    ItemStack offhand = ItemStack.f_41583_;
    public int f_35977_;

    public Inventory() { m_6211_(); }

    public ItemStack m_8020_(int slot) { return items[slot]; }
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
    public void m_6211_() { java.util.Arrays.fill(items, ItemStack.f_41583_); offhand = ItemStack.f_41583_; }

    /**
     * First empty slot only; Minecraft merges into matching stacks first.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) { items[i] = stack; return true; }
        }
        return false;
    }

    /**
     * Saves main slots only, no armour or offhand.
     */
    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("Slot", i);
            list.add(items[i].m_41739_(tag));
        }
        return list;
    }

    public void m_36035_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            items[tag.m_128451_("Slot")] = ItemStack.m_41712_(tag);
        }
    }
}
