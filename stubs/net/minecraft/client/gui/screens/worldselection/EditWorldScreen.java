// Stand-in for Minecraft's Edit World screen, plain; Cancel closes the game.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;

public class EditWorldScreen extends Screen {
    private final LinearLayout layout;
    private final LevelStorageSource.LevelStorageAccess levelAccess;

    public EditWorldScreen(Minecraft minecraft, LevelStorageSource.LevelStorageAccess levelAccess) {
        super(Component.literal("Edit World"));
        this.levelAccess = levelAccess;
        Component enterName = Component.translatable("selectWorld.enterName");
        this.layout = new LinearLayout(List.of(new StringWidget(enterName, minecraft.font),
            new EditBox(minecraft.font, 0, 0, 200, 20, enterName),
            Button.builder(Component.translatable("selectWorld.edit.resetIcon"), button -> {}).build(),
            Button.builder(Component.literal("Cancel"), button -> onClose()).build()));
    }

    @Override
    protected void init() {
        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    protected void repositionElements() {
        layout.arrangeElements(width / 2, height / 4);
    }
}
