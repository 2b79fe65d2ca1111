/*
 * Builds a secondary world-editing screen, opened from the vanilla edit menu, that starts a
 * background size count of the world folder and shows an editable name prefilled from the save
 * summary. It offers icon reset, duplicate and zip export actions that hand their work to
 * WorldUtils. The Done button writes a non-blank name through the same level access and then
 * returns to the screen it came from. The size text is a field that the background callback writes
 * and that is read each time the screen draws.
 */
package com.elterel.refreshedbackup.client.gui;

import com.elterel.refreshedbackup.client.util.WorldUtils;

import java.nio.file.Files;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.apache.commons.io.FileUtils;

public class AdvancedWorldEditScreen extends Screen {
    private final Screen lastScreen;
    private final LevelStorageSource.LevelStorageAccess levelAccess;
    private EditBox nameEdit;
    /**
     * Shown until the background size count calls back, then replaced by formatted text such as
     * "1.50 KB", or by "Unknown" when the walk fails.
     */
    private String worldSize = "Calculating...";

    public AdvancedWorldEditScreen(Screen lastScreen, LevelStorageSource.LevelStorageAccess levelAccess) {
        super(Component.literal("Advanced Menu"));
        this.lastScreen = lastScreen;
        this.levelAccess = levelAccess;
    }

    /**
     * Each call starts a new size count and rebuilds every widget from the level access.
     */
    @Override
    protected void init() {
        int centerX = this.width / 2;

        // Calculate World Size Asynchronously
        WorldUtils.calculateFolderSizeAsync(
            this.levelAccess.getLevelPath(LevelResource.ROOT),
            size -> this.worldSize = size
        );

        // Rename Functionality
        this.nameEdit = new EditBox(this.font, centerX - 100, 50, 200, 20, Component.literal("World Name"));
        try {
            // The display name from the save summary is preferred; if reading it throws, the
            // folder id fills the box instead.
            this.nameEdit.setValue(this.levelAccess.fixAndGetSummary().getLevelName());
        } catch (Exception e) {
            this.nameEdit.setValue(this.levelAccess.getLevelId());
        }
        this.addRenderableWidget(nameEdit);

        // World Icon Management (Reset Icon Only)
        Button resetIconButton = Button.builder(Component.literal("Reset World Icon"), button -> {
            this.levelAccess.getIconFile().ifPresent(path -> {
                if (FileUtils.deleteQuietly(path.toFile())) {
                    WorldUtils.showToast("Icon Reset", "World icon has been removed.");
                }
            });
            // Disabled after one click whether or not the delete succeeded, so the action can't
            // repeat on this screen.
            button.active = false;
        }).bounds(centerX - 100, 85, 200, 20).build();
        // Enabled only when an icon path is present and points at a regular file.
        resetIconButton.active = this.levelAccess.getIconFile().filter(path -> Files.isRegularFile(path)).isPresent();
        this.addRenderableWidget(resetIconButton);

        // Quick Duplicate Button
        this.addRenderableWidget(Button.builder(Component.literal("Duplicate World"), button -> {
            WorldUtils.duplicateWorld(this.levelAccess);
            // The copy runs in the background, so the screen closes at once and the result arrives
            // later as a toast.
            this.onClose();
        }).bounds(centerX - 100, 115, 200, 20).build());

        // Export Button
        this.addRenderableWidget(Button.builder(Component.literal("Export as .zip"), 
            button -> WorldUtils.exportAsZip(this.levelAccess))
            .bounds(centerX - 100, 145, 200, 20).build());

        // Done / Save
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            try {
                // The trimmed, non-blank text is saved as the new name; a failure shows a toast.
                if (!this.nameEdit.getValue().isBlank()) {
                    this.levelAccess.renameLevel(this.nameEdit.getValue().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
                WorldUtils.showToast("Rename Failed", e.getMessage());
            }
            // The screen closes after every rename attempt, whether it succeeded, failed or was
            // skipped for a blank name.
            this.onClose();
        }).bounds(centerX - 100, 190, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;
        
        // Title at y 15, label at 38 above the name box at 50, and size text at 175 between the
        // export button and Done.
        guiGraphics.centeredText(
            this.font,
            this.title,
            centerX,
            15,
            0xFFFFFF
        );
        
        guiGraphics.centeredText(
            this.font,
            Component.literal("Rename World:"),
            centerX,
            38,
            0xAAAAAA
        );

        // Display World Size
        guiGraphics.centeredText(
            this.font,
            Component.literal("World Size: " + this.worldSize),
            centerX,
            175,
            0xAAAAAA
        );
    }

    @Override
    public void onClose() {
        // Returns to the screen passed to the constructor.
        this.minecraft.setScreen(this.lastScreen);
    }
}
