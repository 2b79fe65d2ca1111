// Stand-in for Minecraft's system toast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public record SystemToast(Component title, Component message) {
    public static SystemToast multiline(Minecraft minecraft, SystemToastId id, Component title, Component message) {
        return new SystemToast(title, message);
    }

    public enum SystemToastId {
        WORLD_BACKUP
    }
}
